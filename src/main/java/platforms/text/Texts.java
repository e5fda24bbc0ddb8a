package platforms.text;

/**
 * Label texts shown on sprites. Labels come in pairs (k, k+1) set on labels 0 and 1 of one sprite,
 * so both entries of a pair hold the same text. Unused entries are null.
 */
public final class Texts {

  private Texts() {
  }

  public static final String[] entries = new String[53];

  static {
    pair(11, "Paused");
    pair(15, "Restart");
    pair(17, "Main menu");
    pair(19, "Yes");
    pair(21, "No");
    pair(31, "Tap left: move left");
    pair(33, "Tap right: move right");
    pair(35, "Tap bottom: drop");
    pair(37, "Line up 3 of a kind");
    pair(39, "Across, down or diagonal");
    pair(41, "Keep the stacks low");
    pair(43, "Top left: pause");
    pair(45, "Ready? Press Play");
    pair(47, "Game over");
    pair(49, "Next");
    pair(51, "Play");
  }

  private static void pair(int k, String text) {
    entries[k] = text;
    entries[k + 1] = text;
  }
}
