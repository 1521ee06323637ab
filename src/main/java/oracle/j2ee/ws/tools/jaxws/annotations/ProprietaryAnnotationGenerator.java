/*
 * Adds a proprietary-group @SchemaLocation to the service endpoint interface when it has a schema
 * location, after the generic SEI annotations have been applied. The value is quoted by hand as
 * source text, so types.xsd is stored as the quoted string "types.xsd".
 */
package oracle.j2ee.ws.tools.jaxws.annotations;

import java.util.Set;

import javax.wsdl.Definition;

import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.InterfaceMapping;

public class ProprietaryAnnotationGenerator extends GenericAnnotationGenerator {
    
    @Override
    public void annotateSEI(InterfaceMapping seiMapping, Definition def, boolean wrapperStyle) {
        super.annotateSEI(seiMapping, def, wrapperStyle);
        Set<AnnotationModel> annotationMappings = seiMapping.getAnnotationMappings(); 
        String schemaLocation = seiMapping.getSchemaLocation();
        if (schemaLocation != null) {
            AnnotationModel am = new AnnotationModel(AnnotationConstants.SCHEMA_LOCATION, AnnotationConstants.PROPRIETARY_GROUP);
            am.addMember("value", "\"" + schemaLocation + "\"");
            annotationMappings.add(am);
        }    
    }
}
