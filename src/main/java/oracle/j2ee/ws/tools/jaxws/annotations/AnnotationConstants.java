/*
 * Constants naming the annotation types that the generators attach to mapping objects, plus the
 * group labels that tag each annotation model. The names come from Class.getName() on the imported
 * types, so they stay correct if a type moves. The generators also append nested member paths to
 * some of them, for example SOAPBINDING + ".ParameterStyle.BARE", to build source text.
 */
package oracle.j2ee.ws.tools.jaxws.annotations;

import javax.jws.HandlerChain;
import javax.jws.Oneway;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.Action;
import javax.xml.ws.BindingType;
import javax.xml.ws.FaultAction;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebFault;
import javax.xml.ws.WebServiceClient;

import oracle.j2ee.ws.common.sdo.SchemaLocation;

public interface AnnotationConstants {
    /**
     * Class.getName() gives the binary name, such as javax.jws.soap.SOAPBinding. For these
     * top-level types that is also the dotted source name, so it can be written straight into
     * generated code.
     */
    String SOAPBINDING = SOAPBinding.class.getName();
    String WEBMETHOD = WebMethod.class.getName();
    String HANDLER_CHAIN = HandlerChain.class.getName();
    String WEBSERVICE = WebService.class.getName();
    String ONEWAY = Oneway.class.getName();
    String WEBPARAM = WebParam.class.getName();
    String WEBRESULT = WebResult.class.getName();
    String REQUEST_WRAPPER = RequestWrapper.class.getName();
    String RESPONSE_WRAPPER = ResponseWrapper.class.getName();
    String WEBFAULT= WebFault.class.getName();
    String BINDING_TYPE = BindingType.class.getName(); 
    String SCHEMA_LOCATION = SchemaLocation.class.getName();
    String ACTION = Action.class.getName();
    String FAULT_ACTION = FaultAction.class.getName();
    
    /**
     * Group labels are passed as the second AnnotationModel constructor argument to record which
     * specification or vendor an annotation belongs to.
     */
    String JSR181_GROUP = "jsr181";
    String JSR224_GROUP = "jsr224";
    String PROPRIETARY_GROUP = "proprietary";
    
    String WEBSERVICECLIENT = WebServiceClient.class.getName();
    String WEBENDPOINT = WebEndpoint.class.getName();
    String JAXB2_GROUP = "jaxb20";
    String XMLROOTELEMENT = XmlRootElement.class.getName();
    String XMLACCESSORTYPE = XmlAccessorType.class.getName();
    String XMLACCESSTYPE = XmlAccessType.class.getName();
    String XMLELEMENT = XmlElement.class.getName();
    String XMLTYPE = XmlType.class.getName();
    /**
     * Lists the JAXB type names together, for callers that need them as a single set of imports.
     */
    String[] JAXB2_IMPORTS = {XMLROOTELEMENT, XMLACCESSORTYPE, XMLACCESSTYPE, XMLELEMENT, XMLTYPE};
}
