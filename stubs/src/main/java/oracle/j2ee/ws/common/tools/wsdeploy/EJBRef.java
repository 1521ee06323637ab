/* Stand-in for the maker's deployment class EJBRef: an EJB reference (name, type, home, remote, link, EJB version) for web.xml, written from its callers. */
package oracle.j2ee.ws.common.tools.wsdeploy;

public class EJBRef
{
  private String name;
  private String type;
  private String home;
  private String remote;
  private String link;
  private String version;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getHome()
  {
    return home;
  }

  public void setHome(String home)
  {
    this.home = home;
  }

  public String getRemote()
  {
    return remote;
  }

  public void setRemote(String remote)
  {
    this.remote = remote;
  }

  public String getLink()
  {
    return link;
  }

  public void setLink(String link)
  {
    this.link = link;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }
}
