package platforms.shared;

/**
 * Message texts. Only [2] is read: the labels of every new falling group, which show no text.
 */
public final class Messages {

  private Messages() {
  }

  public static final String[] texts = {null, null, ""};
}
