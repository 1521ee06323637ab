/* Stand-in for the doclet API interface SourcePosition (gone from the JDK): a place in a source file, shown
   through its string form; written from its callers. */
package com.sun.javadoc;

/**
 * Empty here; the doclet API interface declares file(), line() and column().
 */
public interface SourcePosition
{
}
