/* Stand-in for the maker's Java source model class SourceTransaction: a group of edits to a source file,
   kept on commit and undone on abort; written from its callers. */
package oracle.javatools.parser.java.v2.write;

public class SourceTransaction
{
  private final Runnable undo;

  /** @param undo puts the file back as it was when the transaction began */
  public SourceTransaction(Runnable undo)
  {
    this.undo = undo;
  }

  /** The edits are already in the file, so there is nothing more to do. */
  public void commit()
  {
  }

  public void abort()
  {
    undo.run();
  }
}
