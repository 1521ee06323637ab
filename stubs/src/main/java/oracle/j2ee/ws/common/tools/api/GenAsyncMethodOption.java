/* Stand-in for the maker's tools API class GenAsyncMethodOption: the genAsyncMethods choice for JAX-WS asynchronous client methods, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public enum GenAsyncMethodOption
{
  /** Follows the WSDL and binding file customizations; none means no async methods. */
  DEFAULT,
  /** Async methods for every operation ("true" or "all"). */
  ALL,
  /** No async methods ("false" or "none"). */
  NONE;

  /**
   * Null gives null (option not given); an unknown value throws IllegalArgumentException.
   */
  public static GenAsyncMethodOption fromString(String value)
  {
    if (value == null)
    {
      return null;
    }
    String v = value.trim();
    if (v.equalsIgnoreCase("default"))
    {
      return DEFAULT;
    }
    if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("all"))
    {
      return ALL;
    }
    if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("none"))
    {
      return NONE;
    }
    throw new IllegalArgumentException("Invalid genAsyncMethods value: " + value);
  }

  /**
   * Resolves the customization flag, which may be null when nothing was specified.
   */
  public boolean getEffectiveAsyncMappingEnabled(Boolean customization)
  {
    switch (this)
    {
      case ALL:
        return true;
      case NONE:
        return false;
      default:
        return customization != null && customization.booleanValue();
    }
  }
}
