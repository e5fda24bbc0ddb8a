package engine;

import java.util.Enumeration;

/**
 * The keys of an IntMap: nextElement() gives Integer objects, nextInt() the plain int.
 */
public interface IntEnumeration extends Enumeration {

  int nextInt();
}
