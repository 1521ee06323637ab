/* Stand-in for the maker's tools API class WsdlConfig: the settings for generating a WSDL from Java, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class WsdlConfig
{
  private Boolean createOneWayOperations;
  private Boolean createWsdlCapabilityAssertions;
  private MessageFormat messageFormat;
  private String serviceName;
  private boolean userSpecifiedServiceName;
  private String targetNamespace;
  private String typeNamespace;
  private String[] dependentValueTypes;
  private Boolean emptySoapAction;
  private Boolean qualifiedElement;
  private Boolean strictJaxrpcValidation;

  public void setCreateOneWayOperations(Boolean createOneWayOperations)
  {
    this.createOneWayOperations = createOneWayOperations;
  }

  public void setCreateWsdlCapabilityAssertions(Boolean createWsdlCapabilityAssertions)
  {
    this.createWsdlCapabilityAssertions = createWsdlCapabilityAssertions;
  }

  public MessageFormat getMessageFormat()
  {
    return messageFormat;
  }

  public void setMessageFormat(MessageFormat messageFormat)
  {
    this.messageFormat = messageFormat;
  }

  public String getServiceName()
  {
    return serviceName;
  }

  public void setServiceName(String serviceName)
  {
    this.serviceName = serviceName;
  }

  public void setUserSpecifiedServiceName(boolean userSpecifiedServiceName)
  {
    this.userSpecifiedServiceName = userSpecifiedServiceName;
  }

  public String getTargetNamespace()
  {
    return targetNamespace;
  }

  public void setTargetNamespace(String targetNamespace)
  {
    this.targetNamespace = targetNamespace;
  }

  public String getTypeNamespace()
  {
    return typeNamespace;
  }

  public void setTypeNamespace(String typeNamespace)
  {
    this.typeNamespace = typeNamespace;
  }

  public String[] getDependentValueTypes()
  {
    return dependentValueTypes;
  }

  public void setDependentValueTypes(String[] dependentValueTypes)
  {
    this.dependentValueTypes = dependentValueTypes;
  }

  public Boolean getEmptySoapAction()
  {
    return emptySoapAction;
  }

  public void setEmptySoapAction(Boolean emptySoapAction)
  {
    this.emptySoapAction = emptySoapAction;
  }

  public void setQualifiedElement(Boolean qualifiedElement)
  {
    this.qualifiedElement = qualifiedElement;
  }

  public void setStrictJaxrpcValidation(Boolean strictJaxrpcValidation)
  {
    this.strictJaxrpcValidation = strictJaxrpcValidation;
  }
}
