/* Stand-in for the maker's Java source model class SourceLexicalComment: a comment given as its raw source
   text, put at the top of a file or before the next statement of a block; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.comments.BlockComment;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.comments.LineComment;

public class SourceLexicalComment extends SourceElement
{
  final String text;

  public SourceLexicalComment(SourceFile file, String text)
  {
    super(file, null);
    this.text = text;
  }

  /** The text as a javaparser comment; "//..." becomes a line comment, anything else a block comment. */
  Comment toComment()
  {
    String t = text.trim();
    if (t.startsWith("//"))
      return new LineComment(t.substring(2));
    if (t.startsWith("/*") && t.endsWith("*/") && t.length() >= 4)
      return new BlockComment(t.substring(2, t.length() - 2));
    return new BlockComment(t.replace("*/", "* /"));
  }
}
