/*
 * Runs the Hangman program as a separate JVM, writing to its standard input and adding its merged
 * output to the shared transcript field shown. start must run first, because it sets the game and
 * out fields that type, word and end use. word reads up to the debug line that reveals the word,
 * so a test can build its guesses from that word. end closes the input, reads the rest of the
 * output and returns the exit status, and the assertions then search the transcript.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

// Plays Hangman in debug mode as a child java process, reading the chosen word from its output.
@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class HangmanTest {

    Process game;
    BufferedReader out;
    /**
     * JUnit makes a new instance for each test by default, so each transcript starts empty.
     */
    String shown = "";

    void start(File dir, String input) throws Exception {
	// Using the running JVM's java binary and class path lets the child load the same Hangman
	// class; dir sets the working directory, where gsl.txt is looked for.
	game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
		"-cp", System.getProperty("java.class.path"), "Hangman", "debug")
		.directory(dir).redirectErrorStream(true).start();
	out = new BufferedReader(new InputStreamReader(game.getInputStream()));
	type(input);
    }

    void type(String input) throws Exception {
	game.getOutputStream().write(input.getBytes());
	// Without the flush the input could stay buffered while the test blocks reading output.
	game.getOutputStream().flush();
    }

    // the output up to the next "The word is... W" line; returns W
    String word() throws Exception {
	String line;
	do {
	    line = out.readLine();
	    shown += line + "\n";
	} while (!line.contains("The word is... "));
	// 15 is the length of the marker, so the rest of the line is the word.
	return line.substring(line.indexOf("The word is... ") + 15);
    }

    // ends the input and returns the exit status once all the output is read
    int end() throws Exception {
	// Closing stdin gives the game end of input; otherwise the read loop would block until the
	// timeout.
	game.getOutputStream().close();
	for (String line; (line = out.readLine()) != null; ) {
	    shown += line + "\n";
	}
	return game.waitFor();
    }

    // three letters not in the word, in descending order, one a line
    static String misses(String word) {
	String letters = "";
	// Each letter adds two characters (letter plus newline), so 6 means three letters; for "zebra"
	// this gives y, x, w.
	for (char c = 'z'; letters.length() < 6; c--) {
	    if (word.indexOf(c) == -1) {
		letters += c + "\n";
	    }
	}
	return letters;
    }

    @Test
    void startsInDebugModeAndAsksForAValidGuessCount() throws Exception {
	// 0, 27 and "many" are refused and 26 is accepted, which makes four prompts.
	start(new File("."), "0\n27\nmany\n26\n");
	word();
	end();
	long size = Files.readAllLines(Path.of("gsl.txt")).stream().filter(w -> w.length() >= 3).count();
	assertTrue(shown.startsWith("Welcome to Hangman!\nDictionary contains " + size + " words\n"), shown);
	assertEquals(4, shown.split("How many guesses before a hangman\\?", -1).length - 1, shown);
	assertTrue(shown.contains("You have 26 incorrect guesses remaining"), shown);
    }

    @Test
    void winsByGuessingEveryLetter() throws Exception {
	start(new File("."), "5\n");
	String target = word();
	char first = target.charAt(0);
	// The distinct letters after the first one, each on its own line.
	String others = target.chars().distinct().skip(1).mapToObj(c -> (char) c + "\n").collect(Collectors.joining());
	type(Character.toUpperCase(first) + "\n" + first + "\n" + others + "no\n");
	assertEquals(0, end());
	// For "apple" with first letter a, the mask is "a____", shown after the uppercase guess and
	// before the repeat of the lowercase one.
	assertTrue(shown.contains("\n" + target.replaceAll("[^" + first + "]", "_") + "\nYour guess? You already guessed that!"), shown);
	assertFalse(shown.contains("is not in the word"), shown);
	assertTrue(shown.contains("You got it!  The word was: " + target + "\n"), shown);
    }

    @Test
    void losesAfterTheAllowedMisses() throws Exception {
	start(new File("."), "3\n");
	String target = word();
	String letters = misses(target);
	String[] m = letters.split("\n");
	type(letters + "no\n");
	end();
	assertTrue(shown.contains("The letter " + m[0] + " is not in the word.\nGuessed: " + m[0]
		+ " \n\nYou have 2 incorrect guesses remaining"), shown);
	assertTrue(shown.contains("The letter " + m[1] + " is not in the word.\nGuessed: " + m[1] + " " + m[0]
		+ " \n\nYou have 1 incorrect guesses remaining"), shown);
	assertTrue(shown.contains("The letter " + m[2] + " is not in the word.\nToo bad!  HANGMAN!  The word was: "
		+ target + "\n"), shown);
    }

    @Test
    void playsAgainUntilNo() throws Exception {
	start(new File("."), "3\n");
	type(misses(word()) + "yes\n");
	// Answering "NO" in capitals checks that the reply is matched regardless of case.
	type(misses(word()) + "NO\n");
	assertEquals(0, end());
	assertTrue(shown.endsWith("Play again? Thanks for playing.\n"), shown);
    }

    @Test
    void exitsWithoutTheDictionary(@TempDir File empty) throws Exception {
	// The empty temporary directory has no gsl.txt, so the game exits with status 1.
	start(empty, "");
	assertEquals(1, end());
	assertTrue(shown.contains("java.io.FileNotFoundException: gsl.txt"), shown);
    }
}
