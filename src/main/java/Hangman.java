import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

// The game of hangman.  
// Prints out a nice intro, reads in a dictionary, gets a count of
// 'free' hangman guesses, then loops over playing games of hangman
//  until the player says 'no'.

public class Hangman {

    // name of file that contains wordlist
    final static private String DICTIONARY_FILE = "gsl.txt";

    // only words of at least 3 letters long for this variant
    final static private int MIN_WORD_LENGTH = 3;

    // maximum hangman guesses; same as the size of the
    // alphabet
    final static private int MAX_MISSES = 26;

    public static void main(String[] args) {
	// say hi
	System.out.println("Welcome to Hangman!");

	// see whether to go to debugging mode
	boolean debugMode = (args.length > 0
		&& args[0].equals("debug"));

	// read in words from dictionary
	ArrayList<String> words;
	words = new ArrayList<String>();
	Scanner dictScanner = null;
	try {
	    dictScanner = new Scanner(new File(DICTIONARY_FILE));
	} catch (FileNotFoundException e) {
	    System.err.println(e);
	    // Exiting here means dictScanner is never null below.
	    System.exit(1);
	}
	while (dictScanner.hasNext()) {
	    String s = dictScanner.next();
	    if (s.length() >= MIN_WORD_LENGTH) {
		words.add(s);
	    }
	}
	dictScanner.close();

	// say how big the dictionary is if in debugging mode
	if (debugMode) {
	    System.out.println("Dictionary contains " + words.size()
		    + " words");
	}

	// set up scanner for reading from standin
	Random randGen = new Random();
	Scanner inputScanner = new Scanner(System.in);

	// get # of wrongs; must be between 1 and the max
	int maxWrongs = 0;
	// maxWrongs starts at 0, so the prompt runs at least once and repeats until the value is in
	// 1..MAX_MISSES.
	while (maxWrongs < 1 || maxWrongs > MAX_MISSES) {
	    // give some indication of what the user
	    // is going to have to do; always outputs
	    // a space, but that's ok; print() is
	    // used so that the user's input will
	    // appear on the same line
	    System.out.print("How many guesses before a hangman? ");
	    // a non-number is skipped and leaves maxWrongs out of range, so it is asked again
	    if (inputScanner.hasNextInt()) {
		maxWrongs = inputScanner.nextInt();
	    } else {
		inputScanner.next();
	    }
	}

	// quit is the 'stop playing' flag for the following
	// loop; true is for 'stop', false is for 'keep right
	// on going'; initially set to 'keep going'
	boolean quit = false;

	// now loop playing games
	while (!quit) {
	    // choose word randomly
	    String target = words.get(randGen.nextInt(words.size()));

	    // tell the user what the word is if debugging;
	    // challenge them!
	    if (debugMode) {
		System.out.println("The word is... " + target);
	    }

	    // keep track of game: how many guesses
	    // left and what the user has guessed;
	    // 'over' is the loop control
	    // variable for the game-playing loop
	    boolean over = false;
	    int guessesLeft = maxWrongs;
	    ArrayList<Character> guesses = new ArrayList<Character>();

	    // do the game now
	    while (!over) {
		// show which letters you've guessed already
		showGuessed(target,guesses);

		// say how many guesses remain, and print out what the
		// user knows already
		System.out.println("\nYou have " + guessesLeft
			+ " incorrect guesses remaining");
		System.out.println(maskWord(target,guesses));

		// get guess
		boolean valid = false;
		String lookFor = null;
		while (!valid) {
		    System.out.print("Your guess? ");
		    lookFor = inputScanner.next();
		    // Guesses are stored lowercase, so 'A' and 'a' count as the same guess.
		    lookFor = lookFor.toLowerCase();
		    // Only the first character of the token counts as the guess; the rest of the token is
		    // ignored.
		    if (guesses.contains(lookFor.charAt(0))) {
			System.out.println("You already guessed that!");
		    } else {
			// here put the character into the list of guesses,
			// in the spot that will keep the guesses list
			// in sorted order
			int spot = 0;
			// Insertion keeps guesses in ascending character order, which showGuessed relies on;
			// e.g. [a, e, t] plus 'm' stops at spot 2, giving [a, e, m, t].
			while (spot < guesses.size() &&
				guesses.get(spot) < lookFor.charAt(0)) {
			    spot++;
			}
			guesses.add(spot,lookFor.charAt(0));
			valid = true;
		    }
		}

		// now handle the guess
		if (target.indexOf(lookFor.substring(0,1)) == -1) {
		    // that one isn't in the word; lose one
		    // guess; check for Too Bad
		    System.out.println ("The letter "
			    + lookFor.charAt(0)
			    + " is not in the word.");
		    // Only misses use up a guess; correct letters never lower the count.
		    guessesLeft--;
		    if (guessesLeft == 0) {
			System.out.println("Too bad!  HANGMAN!  "
				+ "The word was: " + target);
			over = true;
		    }
		} else {
		    // the character is in the word; tell user,
		    // then check to see if the word is totally
		    // unmasked; if so, the user won
		    System.out.println("Good - you have a match.");
		    // The masked word equals target only once every letter of it has been guessed; e.g.
		    // "tree" with [e, r, t] gives "tree".
		    if (target.equals(maskWord(target,guesses))) {
			System.out.println("You got it!  "
				+ "The word was: " + target);
			over = true;
		    }
		}
	    }

	    // prompt for whether they want to play again.
	    // If the answer is 'NO' then stop the big loop.
	    System.out.print("Play again? ");
	    // Any answer other than "no" (in any case) starts another game.
	    quit = inputScanner.next().equalsIgnoreCase("no");
	}

	// say bye
	System.out.println("Thanks for playing.");
    }

    // now return trgt with all its unguessed letters
    // masked by "_"
    private static String maskWord(String trgt, ArrayList<Character> guesses) {
	String masked = "";
	for (int i = 0; i < trgt.length(); i++) {
	    if (guesses.contains(trgt.charAt(i))) {
		// Each position keeps its letter only if guessed; e.g. "tree" with [e] gives "__ee".
		masked += trgt.charAt(i);
	    } else {
		masked += "_";
	    }
	}
	return masked;
    }

    // just print out guesses - assume already sorted
    private static void showGuessed (String trgt, ArrayList<Character> guesses) {
	System.out.print("Guessed: ");
	for (int i = 0; i < guesses.size(); i++) {
	    // Only misses are printed; guessed letters that occur in trgt show up in the masked word
	    // instead.
	    if (trgt.indexOf(guesses.get(i)) == -1) {
		System.out.print(guesses.get(i) + " ");
	    }
	}
	System.out.println();
    }
}
