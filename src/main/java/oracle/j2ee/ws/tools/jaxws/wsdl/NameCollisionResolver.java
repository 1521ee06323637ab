/*
 * Gives each generated SEI, exception and service class a name not already taken, renaming
 * mappings in the model where needed. Every name, kept or changed, is recorded in one set seeded
 * with the known types. Because of that, check's fixed order decides who keeps a clashing name:
 * SEIs first, then exceptions, then services.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.HashSet;
import java.util.Set;

/**
 * Handles name colisions during code generation
 */
public class NameCollisionResolver {
    private static final String SUFFIX_INTERFACE = "_Type";
    private static final String SUFFIX_JAVA = "_Type";
    private static final String SUFFIX_EXCEPTION = "_Exception";
    private static final String SUFFIX_SERVICE = "_Service";

    private WSDLToJavaModel wtjModel;
    /**
     * Every name claimed so far. knownTypes is copied in, so the caller's set is not altered.
     */
    private Set<String> classNames;

    NameCollisionResolver(WSDLToJavaModel model, Set<String> knownTypes) {
        wtjModel = model;
        classNames = new HashSet<String>();
        classNames.addAll(knownTypes);
    }

    /**
     * Trace: with "Foo" taken, "Foo_Type" is tried next. If that is taken too, the numeric loop
     * gives "Foo_Type0", then "Foo_Type00", then "Foo_Type001", appending the counter's digits to
     * the previous attempt each time.
     */
    private String getUniqueClassName(String name, String suggestSufix) {
        if (classNames.contains(name)) {
            if (suggestSufix == null) {
                int i = 0;
                String newName = name + i;
                while (classNames.contains(newName))
                    newName += i++;
                classNames.add(newName);
                return newName;
            } else
                return getUniqueClassName(name + suggestSufix, null);
        } else {
            // Even a name that needs no change is recorded, so a later class with the same name
            // collides with it.
            classNames.add(name);
            return name;
        }
    }

    public void check() {
        // The order matters because later kinds are the ones renamed: a service named like an SEI
        // gets the "_Service" suffix.
        processServiceEndpointInterfaces();
        processExceptions();
        processServices();
    }

    private void processServiceEndpointInterfaces() {
        for (InterfaceMapping mapping : wtjModel.getSeiMappings()) {
            // Duplicate mappings are skipped entirely, so they keep their name without reserving
            // it.
            if (mapping.isDuplicateMapping())
                continue;
            String original = mapping.getServiceEndpointInterface();
            String uniqueName =
                getUniqueClassName(original, SUFFIX_INTERFACE);
            if (!uniqueName.equals(original)) {
                mapping.setServiceEndpointInterface(uniqueName);
            }
        }
    }

    private void processExceptions() {
        for (ExceptionMapping mapping :
             wtjModel.getFaultMappings().values()) {
            String original = mapping.getExceptionName();
            String uniqueName =
                getUniqueClassName(original, SUFFIX_EXCEPTION);
            if (!uniqueName.equals(original)) {
                mapping.setExceptionName(uniqueName);
            }
        }
    }

    private void processServices() {
        for (ServiceMapping mapping : wtjModel.getServiceMappings()) {
            String original = mapping.getServiceClassName();
            String uniqueName =
                getUniqueClassName(original, SUFFIX_SERVICE);
            if (!uniqueName.equals(original)) {
                mapping.setServiceClassName(uniqueName);
            }
        }
    }
}
