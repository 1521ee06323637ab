/* Stand-in for the maker's Java source model class SourceBlock: a block of statements held as a javaparser
   BlockStmt; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.Statement;

public class SourceBlock extends SourceElement
{
  /** A comment added last, waiting to be put before the next statement. */
  private Comment pendingComment;

  public SourceBlock(SourceFile file)
  {
    super(file, new BlockStmt());
  }

  protected void addChild(SourceElement child)
  {
    BlockStmt block = (BlockStmt)node;
    if (child instanceof SourceLexicalComment)
    {
      // Kept for the next statement; a comment with no statement after it stays at the block's end.
      pendingComment = ((SourceLexicalComment)child).toComment();
      block.addOrphanComment(pendingComment);
    }
    else if (child.getNode() instanceof Statement)
    {
      Statement statement = (Statement)child.getNode();
      if (pendingComment != null)
      {
        block.removeOrphanComment(pendingComment);
        statement.setComment(pendingComment);
        pendingComment = null;
      }
      block.addStatement(statement);
    }
    else
      super.addChild(child);
  }
}
