/*
 * Builds a web.xml deployment descriptor from a web service model by walking it as a visitor over
 * one shared WSAWarModule. preVisitModel loads or creates that module, so it must run before any
 * service or port is visited. preVisitService marks the module distributable or adds a JMS
 * listener, and visit adds one servlet and URL mapping per port. postVisitModel appends the
 * resource references and writes the module to the file.
 */
package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.generator.GeneratorBase;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.tools.api.ValidationException;

import org.xml.sax.SAXException;

/**
 * Generates the J2EE web.xml file.
 */
public class WebXMLGenerator extends WSAGenerator {
    /**
     * When true, each servlet runs the port's implementation class and the module is not in J2EE
     * 1.3 form; when false, a generic servlet class and J2EE 1.3 form are used.
     */
    private boolean m_jsr109Mode = true;
    private boolean m_appendToExistingDDs = false;
    /**
     * Ensures the JMS listener is added at most once per generator instance, across all services
     * it visits.
     */
    private boolean m_JmsListenerEnabled = false;
    private WSAWarModule m_warModule;
    /**
     * Holds WSAResourceRef elements, which are cast as such and written only in postVisitModel.
     */
    private List m_resourceRefs;

    /**
     * The new instance gets this one's mode flags and resource list but not its module, which its
     * own createOut builds.
     */
    public GeneratorBase getGenerator(Model model, Configuration config,
                                      Properties properties) {
        return new WebXMLGenerator(model, config, properties, m_jsr109Mode,
                                   m_appendToExistingDDs, m_resourceRefs);
    }

    protected WebXMLGenerator(Model model, Configuration config, Properties properties) {
        super(model, config, properties);
    }

    protected WebXMLGenerator(Model model, Configuration config, Properties properties,
                              boolean jsr109Mode, boolean appendToExistingDDs,
                              List resourceRefs) {
        this(model, config, properties);
        m_jsr109Mode = jsr109Mode;
        m_appendToExistingDDs = appendToExistingDDs;
        m_resourceRefs = resourceRefs;
    }

    /**
     * Sets only the two flags; the resource list stays null until setResourceRefs is called.
     */
    public WebXMLGenerator(boolean jsr109Mode, boolean appendToExistingDDs) {
        m_jsr109Mode = jsr109Mode;
        m_appendToExistingDDs = appendToExistingDDs;
    }

    protected String getFileName() {
        return "web.xml";
    }

    protected void createOut() throws IOException, SAXException {
        m_file = new File(nonclassDestDir, getFileName());
        // An existing web.xml is parsed and extended only when appending is requested, and one
        // that cannot be read ends the run; otherwise a fresh module replaces whatever file is there.
        if (m_file.isFile() && m_appendToExistingDDs) {
            m_warModule = new WSAWarModule(m_file, !m_jsr109Mode);
        } else {
            try {
                m_warModule = new WSAWarModule(!m_jsr109Mode);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Applied on both branches, so a parsed file is also switched to the current mode.
        m_warModule.setJ2ee13(!m_jsr109Mode);
        // Registers the output file with the environment under the type "web.xml".
        GeneratedFileInfo fi = new GeneratedFileInfo();
        fi.setFile(m_file);
        fi.setType(getFileName());
        env.addGeneratedFile(fi);
    }

    protected void preVisitModel(Model model) throws Exception {
        createOut();
    }

    /**
     * Resource references are added only after every port has been visited, just before the whole
     * module is printed.
     */
    protected void postVisitModel(Model model) throws Exception {
        if (m_resourceRefs != null) {
            for (int i = 0; i < m_resourceRefs.size(); i++) {
                WSAResourceRef ref = (WSAResourceRef)m_resourceRefs.get(i);
                m_warModule.addResourceRef(ref.getDescription(), ref.getName(),
                                           ref.getType());
            }
        }
        try {
            m_warModule.print(env.createWriterForArtifact(m_file));
        } finally {
            // Runs even if printing throws, so the file is closed on failure too.
            closeFile();
        }
    }

    protected void preVisitService(Service service) throws Exception {
        m_currentService = service;
        Iterator i = service.getPorts();
        while (i.hasNext()) {
            Port port = (Port)i.next();
            // Ports with WSIF Java or EJB bindings get no servlet, here or in visit.
            if (!port.getWsifJavaBinding() && !port.getWsifEjbBinding()) {
                Properties properties = port.getProprietaryProperties();
                if (properties != null) {
                    String recoverable =
                            properties.getProperty("recoverable", null);
                    // The value is trimmed and compared without case, so " TRUE " counts as
                    // recoverable.
                    if ((recoverable != null) &&
                        recoverable.trim().equalsIgnoreCase("true")) {
                        m_warModule.setDistributable();
                        break;
                    }
                }
                if (port.getJmsAddress() != null && !m_JmsListenerEnabled) {
                    m_warModule.addServletContextListener("oracle.j2ee.ws.server.JmsTransportListener");
                    m_JmsListenerEnabled = true;
                }
            }
        }
    }

    protected void postVisitService(Service service) throws Exception {
        m_currentService = null;
    }

    /**
     * Adds the EJB reference, servlet mapping and servlet for one port, named after the local part
     * of its WSDL port name.
     */
    public void visit(Port port) throws Exception {
        if (port.getWsifJavaBinding() == true ||
            port.getWsifEjbBinding() == true) {
            return;
        }

        m_warModule.addEJBRef(port.getEjbRef());

        String portComponentName = null;
        QName wsdlPort = port.getName();

        if (wsdlPort != null) {
            portComponentName = wsdlPort.getLocalPart();
        } else {
            CommonMessages.warningPortName();
        }

        // Duplicate servlet names are rejected only in append mode, with message OWS-00047 naming
        // the component.
        if (m_appendToExistingDDs &&
            m_warModule.servletExists(portComponentName)) {
            throw new ValidationException(BaseMessageBundle.getString(CommonMessageBundle.class,
                                                                      "OWS-00047",
                                                                      new Object[] { portComponentName }));
        }

        String uri = port.getServletUrlPattern();
        if (uri == null) {
            uri = "/" + portComponentName;
        }

        if (port.isRestSupport() && !uri.endsWith("/*")) {
            uri = uri + "/*";
        }

        // In append mode a URL pattern already mapped to a servlet is rejected with message
        // OWS-00046.
        if (m_appendToExistingDDs &&
            m_warModule.getServletNameByUrlPattern(uri) != null) {
            throw new ValidationException(BaseMessageBundle.getString(CommonMessageBundle.class,
                                                                      "OWS-00046",
                                                                      new Object[] { uri }));
        }

        m_warModule.addServletMapping(portComponentName, uri);

        WSAServlet servlet = new WSAServlet(m_warModule);
        servlet.setServletName(portComponentName);
        // Load-on-startup "1" makes the container create the servlet when the application starts.
        servlet.setLoadOnStartup("1");
        servlet.setDescription("Web Service " + portComponentName);
        servlet.setDisplayName("Web Service " + portComponentName);
        if (m_jsr109Mode == true) {
            // The servlet class is the implementation named by the port's Java interface.
            servlet.setServletClass(port.getJavaInterface().getImpl());
        } else {
            servlet.setServletClass("oracle.j2ee.ws.server.JAXRPCServlet");
        }
        m_warModule.addServlet(servlet);
    }

    /**
     * A null reference name is ignored, and module errors are printed rather than passed to the
     * caller.
     */
    public void addResourceRef(String desc, String resRefName,
                               String resType) {
        if (resRefName == null)
            return;
        try {
            m_warModule.addResourceRef(desc, resRefName, resType);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setResourceRefs(List resourceRefs) {
        m_resourceRefs = resourceRefs;
    }

    /**
     * Replaces the module that later visits and the final print act on.
     */
    void setWarModule(WSAWarModule warModule) {
        m_warModule = warModule;
    }

}
