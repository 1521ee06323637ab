/* Stand-in for the maker's tools API class WSDLToJavaConfig: the settings for JAX-WS generation from a WSDL, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import java.net.URL;

public class WSDLToJavaConfig
{
  private final String defaultPackageName;
  private final String defaultTypePackageName;
  private final String databindingFactory;
  private final String baseDir;
  private final URL wsdl;
  private final Boolean wrapped;
  private final Boolean mime;
  private final Boolean enableAnnotations;
  private boolean forcedWrapperStyle;
  private GenAsyncMethodOption genAsyncMethodOption;
  private String wsdlLocation;
  private String schemaLocation;
  private URL[] bindingFiles;

  public WSDLToJavaConfig(String packageName, String valueTypePackagePrefix, String dataBinding,
                          String baseDir, URL wsdl, boolean unwrapParameters, boolean mime,
                          boolean enableAnnotations)
  {
    this.defaultPackageName = packageName;
    this.defaultTypePackageName = valueTypePackagePrefix;
    this.databindingFactory = dataBinding;
    this.baseDir = baseDir;
    this.wsdl = wsdl;
    this.wrapped = Boolean.valueOf(unwrapParameters);
    this.mime = Boolean.valueOf(mime);
    this.enableAnnotations = Boolean.valueOf(enableAnnotations);
  }

  public String getDefaultPackageName()
  {
    return defaultPackageName;
  }

  public String getDefaultTypePackageName()
  {
    return defaultTypePackageName;
  }

  public String getDatabindingFactory()
  {
    return databindingFactory;
  }

  public String getBaseDir()
  {
    return baseDir;
  }

  public URL getWsdl()
  {
    return wsdl;
  }

  public Boolean getWrapped()
  {
    return wrapped;
  }

  public Boolean getMime()
  {
    return mime;
  }

  public Boolean getEnableAnnotations()
  {
    return enableAnnotations;
  }

  public boolean isForcedWrapperStyle()
  {
    return forcedWrapperStyle;
  }

  public GenAsyncMethodOption getGenAsyncMethodOption()
  {
    return genAsyncMethodOption;
  }

  public void setGenAsyncMethodOption(GenAsyncMethodOption genAsyncMethodOption)
  {
    this.genAsyncMethodOption = genAsyncMethodOption;
  }

  public String getWsdlLocation()
  {
    return wsdlLocation;
  }

  public void setWsdlLocation(String wsdlLocation)
  {
    this.wsdlLocation = wsdlLocation;
  }

  public String getSchemaLocation()
  {
    return schemaLocation;
  }

  public void setSchemaLocation(String schemaLocation)
  {
    this.schemaLocation = schemaLocation;
  }

  public URL[] getBindingFiles()
  {
    return bindingFiles;
  }

  public void setBindingFiles(URL[] bindingFiles)
  {
    this.bindingFiles = bindingFiles;
  }
}
