/* Stand-in for the maker's mapping enum SoapBodyStyle: the SOAP body style of an operation's message, written from its callers. */
package oracle.j2ee.ws.common.mapping;

public enum SoapBodyStyle
{
  /** Document style whose body holds one wrapper element around the parameters. */
  DocumentWrapper
}
