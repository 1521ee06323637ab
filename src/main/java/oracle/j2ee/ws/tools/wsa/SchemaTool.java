package oracle.j2ee.ws.tools.wsa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;

import com.sun.codemodel.CodeWriter;
import com.sun.codemodel.JCodeModel;
import com.sun.codemodel.JDefinedClass;
import com.sun.codemodel.JPackage;
import com.sun.tools.xjc.api.ErrorListener;
import com.sun.tools.xjc.api.Mapping;
import com.sun.tools.xjc.api.S2JJAXBModel;
import com.sun.tools.xjc.api.SchemaCompiler;
import com.sun.tools.xjc.api.TypeAndAnnotation;
import com.sun.tools.xjc.api.XJC;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.HelperContext;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.common.databinding.tools.spi.SchemaFindException;
import oracle.j2ee.ws.common.databinding.tools.spi.SchemaInfo;
import oracle.j2ee.ws.common.processor.generator.NameConverter;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.modeler.wsdl.BuiltInSchemaBindings;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.common.wsdl.framework.ParseException;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

import org.eclipse.persistence.exceptions.SDOException;
import org.eclipse.persistence.sdo.SDOType;
import org.eclipse.persistence.sdo.helper.DefaultSchemaResolver;
import org.eclipse.persistence.sdo.helper.SDOClassGenerator;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;
import org.eclipse.persistence.sdo.helper.SDOXSDHelper;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Generates Java value types for XML schemas.
 */
public class SchemaTool
{
  /**
   * When this is null, the schema compiler uses its own allocator.
   */
  private ClassNameAllocatorImpl classNameAllocator;

  /**
   * The tool writes no messages; out is taken for its callers.
   */
  public SchemaTool(OutputStream out)
  {
  }

  /**
   * The allocator holds the class names already taken, which value types must not reuse.
   */
  public void setClassNameAllocator(ClassNameAllocatorImpl classNameAllocator)
  {
    this.classNameAllocator = classNameAllocator;
  }

  /**
   * Generates the value types of one schema into outputDir (JAX-RPC path). A schema that cannot be
   * parsed or refers to a type it does not define raises ParseException.
   */
  public void genValueTypes(String schema, String outputDir, String packageName)
    throws ValidationException, IOException
  {
    genValueTypes(Collections.singletonList(new SchemaInfo(schema, parse(schema))), outputDir, packageName);
  }

  /**
   * The root element of the schema document at the URI; one that cannot be read or parsed raises
   * ParseException.
   */
  private static Element parse(String uri)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Namespace awareness is needed, because every check uses getNamespaceURI and getLocalName.
      dbf.setNamespaceAware(true);
      return dbf.newDocumentBuilder().parse(uri).getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException | IOException e)
    {
      throw new ParseException(uri + ": " + e.getMessage());
    }
  }

  /**
   * Writes a plain JavaBean for each complex type and a Java enum for each enumeration of the
   * schemas into outputDir, in packageName, or when it is null in a package named after each
   * schema's target namespace; returns the Java types of the schema types and elements (JAX-RPC
   * path). A schema that refers to a type or element it does not define raises ParseException.
   */
  public JavaDatabindingContext genValueTypes(List<SchemaInfo> schemas, String outputDir,
                                              String packageName)
    throws IOException
  {
    BeanGenerator generator = new BeanGenerator(packageName);
    for (SchemaInfo schema : schemas)
    {
      generator.declare(schema.getSchema());
    }
    generator.write(new File(outputDir));
    return generator;
  }

  /**
   * Maps the types and elements of the schema to Java types as genValueTypes does, writing
   * nothing; the XML types of typeMappings map to their Java types. What cannot be mapped raises
   * ParseException.
   */
  static void mapTypes(Element schema, CustomTypeMapping[] typeMappings)
  {
    // A null package name puts the classes in packages named after the target namespaces.
    BeanGenerator generator = new BeanGenerator(null);
    generator.declare(schema);
    for (int i = 0; typeMappings != null && i < typeMappings.length; i++)
    {
      QName type = typeMappings[i].getXmlType();
      // This keeps the loop below from mapping the type through its base; classes now answers for
      // it first.
      generator.simpleTypes.remove(type);
      // put returns the class that was declared for the type, if any, and that class is dropped
      // from definitions so no source is made for it. For a type with no declared class, put
      // returns null and nothing is removed.
      generator.definitions.remove(generator.classes.put(type, typeMappings[i].getJavaType()));
    }
    for (Element type : generator.simpleTypes.values())
    {
      generator.simpleType(type);
    }
    for (QName element : generator.elements.keySet())
    {
      generator.elementType(element);
    }
    // a class's source can declare the classes of its anonymous types, which are mapped in turn
    for (int i = 0; i < generator.definitions.size(); i++)
    {
      // A fresh copy of the keys is taken on each pass because source() can add classes to
      // definitions while this loop runs. Iterating the key set directly would then throw
      // ConcurrentModificationException. Insertion order keeps index i on the same class, and new
      // classes are reached by later passes.
      String className = new ArrayList<String>(generator.definitions.keySet()).get(i);
      generator.source(className, generator.definitions.get(className));
    }
  }

  /**
   * Generates the value types of the schemas with the named data binding, written through the
   * file system under outputDir.
   */
  public void genValueTypes(List<SchemaInfo> schemas, WSFileSystem fileSystem,
                            String packageName, String databinding, String outputDir)
    throws ValidationException, IOException
  {
    genValueTypes(null, schemas, fileSystem, packageName, databinding, outputDir, null);
  }

  /**
   * Generates the value types of a WSDL's schemas with the named data binding and the JAXB
   * binding customizations; returns the context that maps schema types to the Java types.
   * The JAXB 2.0 binding ("JAXB20") and SDO ("sdo") are supported; the schema compiler's first
   * error is raised as a ValidationException.
   */
  public JavaDatabindingContext genValueTypes(SchemaCollection schemaCollection,
                                              List<SchemaInfo> schemas, WSFileSystem fileSystem,
                                              String packageName, String databinding,
                                              String outputDir, Set<Element> jaxbBindings)
    throws ValidationException, IOException
  {
    // The binding name is compared ignoring case.
    if ("sdo".equalsIgnoreCase(databinding))
    {
      return genSdoTypes(schemas, fileSystem, outputDir);
    }
    if (!"JAXB20".equalsIgnoreCase(databinding))
    {
      throw new ValidationException("The data binding " + databinding + " is not supported.");
    }
    // Errors are collected, not thrown; warnings and info are ignored.
    final List<SAXParseException> errors = new ArrayList<SAXParseException>();
    ErrorListener listener = new ErrorListener()
    {
      public void error(SAXParseException e)
      {
        errors.add(e);
      }

      public void fatalError(SAXParseException e)
      {
        errors.add(e);
      }

      public void warning(SAXParseException e)
      {
      }

      public void info(SAXParseException e)
      {
      }
    };
    SchemaCompiler compiler = XJC.createSchemaCompiler();
    compiler.setErrorListener(listener);
    if (packageName != null)
    {
      compiler.setDefaultPackageName(packageName);
    }
    if (classNameAllocator != null)
    {
      compiler.setClassNameAllocator(classNameAllocator);
    }
    for (SchemaInfo schema : schemas)
    {
      compiler.parseSchema(schema.getSystemId(), schema.getSchema());
    }
    if (jaxbBindings != null)
    {
      for (Element binding : jaxbBindings)
      {
        // Each binding is parsed with its document's URI as its system id.
        compiler.parseSchema(binding.getOwnerDocument().getDocumentURI(), binding);
      }
    }
    // Binding is tried only when parsing reported no error. Generation is tried only when there is
    // a model, and generateCode may add errors of its own.
    S2JJAXBModel model = errors.isEmpty() ? compiler.bind() : null;
    JCodeModel code = model == null ? null : model.generateCode(null, listener);
    if (code == null || !errors.isEmpty())
    {
      // When code is null and no error was reported, the generic message is used.
      SAXParseException e = errors.isEmpty() ? null : errors.get(0);
      throw new ValidationException(e == null ? "The schemas could not be bound."
                                    : e.getSystemId() + ": " + e.getMessage());
    }
    Set<String> classes = new HashSet<String>();
    for (Iterator<JPackage> p = code.packages(); p.hasNext();)
    {
      for (Iterator<JDefinedClass> c = p.next().classes(); c.hasNext();)
      {
        // The class names are taken before build writes anything.
        classes.add(c.next().fullName());
      }
    }
    final File dir = new File(outputDir);
    code.build(new CodeWriter()
    {
      {
        // This sets CodeWriter's encoding field so that the bytes buffered below are UTF-8,
        // matching the decoding in close().
        encoding = "UTF-8";
      }

      public OutputStream openBinary(final JPackage pkg, final String fileName)
      {
        return new ByteArrayOutputStream()
        {
          // Each file is buffered in memory and written through the file system, which takes a
          // Writer, only when the code model closes it.
          public void close() throws IOException
          {
            // Classes of the unnamed package go directly under outputDir.
            String name = pkg.isUnnamed() ? fileName : pkg.name().replace('.', '/') + "/" + fileName;
            Writer w = fileSystem.openNewFile(new File(dir, name).getPath());
            w.write(new String(toByteArray(), StandardCharsets.UTF_8));
            w.close();
          }
        };
      }

      // Nothing is left to flush here, because every file is written when its own stream closes.
      public void close()
      {
      }
    });
    // The lookups keep the model, so they answer after this method returns.
    return new BoundContext(name -> {
      TypeAndAnnotation type = model.getJavaType(name);
      return type == null ? null : type.getTypeClass().fullName();
    }, name -> {
      Mapping mapping = model.get(name);
      return mapping == null ? null : mapping.getType().getTypeClass().fullName();
    }, classes);
  }

  /**
   * Writes the SDO interfaces and implementation classes of the schemas with EclipseLink's SDO
   * class generator, in the packages that the schemas' sdoJava:package annotations or target
   * namespaces name (the SDO specification's rule, so packageName is not used).
   */
  private static JavaDatabindingContext genSdoTypes(List<SchemaInfo> schemas, WSFileSystem fileSystem,
                                                    String outputDir)
    throws ValidationException, IOException
  {
    HelperContext context = new SDOHelperContext();
    List<Type> types = new ArrayList<Type>();
    final Map<String, StringBuffer> sources = new LinkedHashMap<String, StringBuffer>();
    final List<DOMSource> documents = new ArrayList<DOMSource>();
    try
    {
      for (SchemaInfo schema : schemas)
      {
        // a copy of the schema declares the namespaces it takes from the WSDL around it
        Element copy = (Element)schema.getSchema().cloneNode(true);
        for (Node n = schema.getSchema().getParentNode(); n instanceof Element; n = n.getParentNode())
        {
          NamedNodeMap attributes = n.getAttributes();
          for (int i = 0; i < attributes.getLength(); i++)
          {
            Attr a = (Attr)attributes.item(i);
            if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI())
                && !copy.hasAttributeNS(a.getNamespaceURI(), a.getLocalName()))
            {
              copy.setAttributeNodeNS((Attr)a.cloneNode(true));
            }
          }
        }
        // each schema has its own system id, so that one may import another of the same document
        documents.add(new DOMSource(copy, schema.getSystemId() + "#" + documents.size()));
      }
      DefaultSchemaResolver resolver = new DefaultSchemaResolver()
      {
        // an import by namespace alone takes the given schema of that namespace
        public javax.xml.transform.Source resolveSchema(javax.xml.transform.Source source, String namespace,
                                                        String location)
        {
          for (DOMSource document : documents)
          {
            // Only an import with no location is matched. When several given schemas share the
            // namespace, the first in list order is returned.
            if (location == null && ((Element)document.getNode()).getAttribute("targetNamespace").equals(namespace))
            {
              return document;
            }
          }
          return super.resolveSchema(source, namespace, location);
        }
      };
      for (DOMSource document : documents)
      {
        // All documents are defined in the same helper context, so types defined by one can be
        // referred to by another.
        types.addAll(((SDOXSDHelper)context.getXSDHelper()).define(document, resolver));
      }
      new SDOClassGenerator(context).generate(new org.eclipse.persistence.sdo.helper.CodeWriter()
      {
        public void writeInterface(String packageDir, String fileName, StringBuffer source)
        {
          sources.put(packageDir + "/" + fileName, source);
        }

        public void writeImpl(String packageDir, String fileName, StringBuffer source)
        {
          sources.put(packageDir + "/" + fileName, source);
        }
      }, types);
    }
    catch (SDOException e)
    {
      // The SDO message is trimmed of surrounding whitespace.
      throw new ValidationException(e.getMessage().trim());
    }
    Set<String> classes = new HashSet<String>();
    for (Map.Entry<String, StringBuffer> source : sources.entrySet())
    {
      Writer w = fileSystem.openNewFile(new File(outputDir, source.getKey()).getPath());
      w.write(source.getValue().toString());
      w.close();
      // A path becomes a class name, for example "/com/x/Foo.java" gives ".com.x.Foo.java" and
      // then "com.x.Foo". The pattern strips a leading dot and the ".java" suffix.
      classes.add(source.getKey().replace('/', '.').replaceAll("^\\.|\\.java$", ""));
    }
    return new BoundContext(name -> {
      Type type = context.getTypeHelper().getType(name.getNamespaceURI(), name.getLocalPart());
      return type == null ? null : ((SDOType)type).getInstanceClassName();
    }, name -> {
      Property element = context.getXSDHelper().getGlobalProperty(name.getNamespaceURI(),
                                                                  name.getLocalPart(), true);
      return element == null ? null : ((SDOType)element.getType()).getInstanceClassName();
    }, classes);
  }

  /**
   * The Java types that a data binding bound to the schema types and elements, as its two lookups
   * answer them (null for none).
   */
  private static class BoundContext implements JavaDatabindingContext
  {
    private final Function<QName, String> types;
    private final Function<QName, String> elements;
    private final Set<String> classes;

    BoundContext(Function<QName, String> types, Function<QName, String> elements, Set<String> classes)
    {
      this.types = types;
      this.elements = elements;
      this.classes = classes;
    }

    public String getJavaTypeForSchemaType(QName typeName) throws SchemaFindException
    {
      String type = types.apply(typeName);
      if (type == null)
      {
        throw new SchemaFindException("No Java type is bound to the schema type " + typeName);
      }
      return type;
    }

    public String getJavaTypeForSchemaElement(QName elementName) throws SchemaFindException
    {
      String type = elements.apply(elementName);
      if (type == null)
      {
        throw new SchemaFindException("No Java type is bound to the schema element " + elementName);
      }
      return type;
    }

    public Set<String> getJavaTypes()
    {
      return classes;
    }
  }

  /**
   * Maps schema types to plain JavaBeans: a class for each complex type (named, or anonymous in an
   * element, which names it) with a property for each element and attribute, and an enum for each
   * simple type restricted by enumerations. Built-in types map as the JAX-RPC rules say (the date
   * and time types to java.util.Calendar), other simple types to the Java type of their base. An
   * element that may be absent (minOccurs 0, in a choice) or is nillable, and an attribute that is
   * not required, take the wrapper of a primitive type; an element that may occur more than once
   * becomes an array. A complex content extension extends the base's class; simple content
   * becomes the property "value". The schemas that a schema imports or includes by location are
   * read too, each once.
   */
  private static class BeanGenerator implements JavaDatabindingContext
  {
    private static final String XSD = XMLConstants.W3C_XML_SCHEMA_NS_URI;
    private static final BuiltInSchemaBindings BUILT_INS = new BuiltInSchemaBindings();
    private static final Map<String, String> WRAPPERS = new HashMap<String, String>();

    static
    {
      // The array holds pairs of a primitive and the simple name of its wrapper.
      String[] primitives = { "boolean", "Boolean", "byte", "Byte", "short", "Short", "int", "Integer",
                              "long", "Long", "float", "Float", "double", "Double" };
      for (int i = 0; i < primitives.length; i += 2)
      {
        WRAPPERS.put(primitives[i], "java.lang." + primitives[i + 1]);
      }
    }

    private final String packageName;
    /** The generated classes by schema type name. */
    private final Map<QName, String> classes = new HashMap<QName, String>();
    /** The other named simple types. */
    private final Map<QName, Element> simpleTypes = new HashMap<QName, Element>();
    private final Map<QName, Element> elements = new LinkedHashMap<QName, Element>();
    private final Map<QName, String> elementTypes = new HashMap<QName, String>();
    /** The classes to write, with their type definitions, in the order they were found. */
    private final Map<String, Element> definitions = new LinkedHashMap<String, Element>();
    /** The URIs of the schema documents read. */
    private final Set<String> documents = new HashSet<String>();

    BeanGenerator(String packageName)
    {
      this.packageName = packageName;
    }

    void declare(Element schema)
    {
      // Only an xs:schema element is accepted.
      if (!XSD.equals(schema.getNamespaceURI()) || !"schema".equals(schema.getLocalName()))
      {
        throw new ParseException("Not an XML schema: " + schema.getNodeName());
      }
      String tns = schema.getAttribute("targetNamespace");
      // The schema's own document is recorded first, so that an import of it by location is not
      // read again.
      documents.add(schema.getOwnerDocument().getDocumentURI());
      for (Element e : children(schema))
      {
        QName name = new QName(tns, e.getAttribute("name"));
        String location = e.getAttribute("schemaLocation");
        // An import with no schemaLocation is not read. Its namespace must then come from the
        // given schemas.
        if ((e.getLocalName().equals("import") || e.getLocalName().equals("include")) && location.length() > 0)
        {
          String base = e.getBaseURI();
          // A relative location is resolved against the base URI of the import or include element.
          // With no base, it is taken as written.
          location = base == null ? location : URI.create(base).resolve(location).toString();
          // add is false for a document already read, which also ends import and include cycles.
          if (documents.add(location))
          {
            Element included = parse(location);
            // an included schema without a target namespace takes the including schema's, its
            // unqualified references too
            if (e.getLocalName().equals("include") && !included.hasAttribute("targetNamespace"))
            {
              // An include with no target namespace (the chameleon case) gets the includer's
              // namespace. It also gets that namespace as its default, unless it already declares
              // one, so unprefixed references such as type="Foo" resolve into it.
              included.setAttribute("targetNamespace", tns);
              if (included.lookupNamespaceURI(null) == null)
              {
                included.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", tns);
              }
            }
            declare(included);
          }
        }
        else if (e.getLocalName().equals("complexType") || (e.getLocalName().equals("simpleType") && isEnum(e)))
        {
          // An enumeration becomes a class. Other simple types are mapped through their base when
          // they are used.
          classes.put(name, declareClass(packageOf(e), e.getAttribute("name"), e));
        }
        else if (e.getLocalName().equals("simpleType"))
        {
          simpleTypes.put(name, e);
        }
        else if (e.getLocalName().equals("element"))
        {
          elements.put(name, e);
        }
      }
    }

    void write(File dir) throws IOException
    {
      // Element types are resolved first, so the classes of anonymous element types are declared
      // before any source is made.
      for (QName element : elements.keySet())
      {
        elementType(element);
      }
      // a class's source can declare the classes of its anonymous types, which are made in turn;
      // nothing is written unless all are made
      Map<String, String> sources = new LinkedHashMap<String, String>();
      for (int i = 0; i < definitions.size(); i++)
      {
        // As in mapTypes, the keys are copied on each pass so that classes declared by source()
        // while the loop runs are also made.
        String className = new ArrayList<String>(definitions.keySet()).get(i);
        sources.put(className, source(className, definitions.get(className)));
      }
      for (Map.Entry<String, String> source : sources.entrySet())
      {
        File file = new File(dir, source.getKey().replace('.', '/') + ".java");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), source.getValue().getBytes(StandardCharsets.UTF_8));
      }
    }

    public String getJavaTypeForSchemaType(QName typeName) throws SchemaFindException
    {
      try
      {
        return javaType(typeName);
      }
      catch (ParseException e)
      {
        throw new SchemaFindException(e.getMessage());
      }
    }

    public String getJavaTypeForSchemaElement(QName elementName) throws SchemaFindException
    {
      try
      {
        return elementType(elementName);
      }
      catch (ParseException e)
      {
        throw new SchemaFindException(e.getMessage());
      }
    }

    public Set<String> getJavaTypes()
    {
      // This returns the live key set, so it also holds classes declared by later lookups.
      return definitions.keySet();
    }

    private String declareClass(String pkg, String xmlName, Element definition)
    {
      // Clashing names get underscores, so "Foo" is followed by "Foo_" and then "Foo__".
      String name = (pkg.length() == 0 ? "" : pkg + ".") + Names.validJavaClassName(xmlName);
      while (definitions.containsKey(name))
      {
        name += "_";
      }
      definitions.put(name, definition);
      return name;
    }

    private String javaType(QName typeName)
    {
      if (classes.containsKey(typeName))
      {
        return classes.get(typeName);
      }
      if (simpleTypes.containsKey(typeName))
      {
        return simpleType(simpleTypes.get(typeName));
      }
      String builtIn = BUILT_INS.javaBuiltInTypeName(typeName);
      if (builtIn == null)
      {
        throw new ParseException("The type " + typeName + " is not defined.");
      }
      // The date and time built-ins are given as java.util.Calendar instead of
      // XMLGregorianCalendar.
      return builtIn.equals("javax.xml.datatype.XMLGregorianCalendar") ? "java.util.Calendar" : builtIn;
    }

    /** The Java type of a simple type that is not an enumeration: its base's, an array for a list. */
    private String simpleType(Element type)
    {
      for (Element e : children(type))
      {
        // A list takes its itemType and becomes an array. A restriction takes its base.
        String ref = e.getAttribute(e.getLocalName().equals("list") ? "itemType" : "base");
        String suffix = e.getLocalName().equals("list") ? "[]" : "";
        if (e.getLocalName().equals("union"))
        {
          return "java.lang.String";
        }
        if (ref.length() > 0)
        {
          return javaType(resolve(e, ref)) + suffix;
        }
        // With no itemType or base attribute, the inline simple type decides.
        for (Element inline : children(e))
        {
          if (inline.getLocalName().equals("simpleType"))
          {
            return simpleType(inline) + suffix;
          }
        }
      }
      return "java.lang.String";
    }

    private String elementType(QName elementName)
    {
      // The cache ensures each element declares the class of its anonymous type once. Without it,
      // a second lookup would make declareClass add a second class named with a trailing "_".
      if (!elementTypes.containsKey(elementName))
      {
        Element element = elements.get(elementName);
        if (element == null)
        {
          throw new ParseException("The element " + elementName + " is not defined.");
        }
        elementTypes.put(elementName, declarationType(element, elementName.getLocalPart()));
      }
      return elementTypes.get(elementName);
    }

    /** The Java type of an element or attribute, declaring the class of an anonymous type. */
    private String declarationType(Element declaration, String className)
    {
      if (declaration.hasAttribute("type"))
      {
        return javaType(resolve(declaration, declaration.getAttribute("type")));
      }
      for (Element e : children(declaration))
      {
        if (e.getLocalName().equals("complexType") || (e.getLocalName().equals("simpleType") && isEnum(e)))
        {
          return declareClass(packageOf(declaration), className, e);
        }
        if (e.getLocalName().equals("simpleType"))
        {
          return simpleType(e);
        }
      }
      // An element with no type is given Object; an attribute with no type is given String.
      return declaration.getLocalName().equals("element") ? "java.lang.Object" : "java.lang.String";
    }

    private String source(String className, Element definition)
    {
      int dot = className.lastIndexOf('.');
      String pkg = dot < 0 ? "" : className.substring(0, dot);
      String simpleName = className.substring(dot + 1);
      StringBuilder b = new StringBuilder();
      if (pkg.length() > 0)
      {
        b.append("package ").append(pkg).append(";\n\n");
      }
      if (definition.getLocalName().equals("simpleType"))
      {
        return enumSource(b, simpleName, definition);
      }
      List<String[]> properties = new ArrayList<String[]>();
      // The content is read before the header is written, since it yields the class to extend.
      String base = content(definition, simpleName, false, properties);
      b.append("public class ").append(simpleName);
      if (base != null)
      {
        b.append(" extends ").append(shortName(base, pkg));
      }
      b.append(" implements java.io.Serializable\n{\n");
      for (String[] p : properties)
      {
        b.append("  private ").append(shortName(p[0], pkg)).append(' ').append(Names.validJavaName(p[1]))
         .append(";\n");
      }
      b.append("\n  public ").append(simpleName).append("()\n  {\n  }\n");
      for (String[] p : properties)
      {
        String type = shortName(p[0], pkg);
        String field = Names.validJavaName(p[1]);
        String property = Names.validJavaClassName(p[1]);
        // Only the primitive boolean gets an "is" getter; java.lang.Boolean gets "get".
        b.append("\n  public ").append(type).append(type.equals("boolean") ? " is" : " get").append(property)
         .append("()\n  {\n    return ").append(field).append(";\n  }\n");
        b.append("\n  public void set").append(property).append('(').append(type).append(' ').append(field)
         .append(")\n  {\n    this.").append(field).append(" = ").append(field).append(";\n  }\n");
      }
      return b.append("}\n").toString();
    }

    /**
     * Adds the properties {Java type, XML name} of the content of a complex type's part to
     * properties; returns the class a complex content extension extends, else null.
     */
    private String content(Element part, String owner, boolean optional, List<String[]> properties)
    {
      String base = null;
      for (Element e : children(part))
      {
        String kind = e.getLocalName();
        // The choice is marked absent itself, so its child elements inherit that through optional.
        // An optional sequence passes the same down.
        boolean absent = optional || kind.equals("choice") || "0".equals(e.getAttribute("minOccurs"));
        if (kind.equals("sequence") || kind.equals("all") || kind.equals("choice")
            || kind.equals("complexContent") || kind.equals("simpleContent"))
        {
          String b = content(e, owner, absent, properties);
          // When several parts name a base, the last non-null one is kept.
          base = b != null ? b : base;
        }
        else if (kind.equals("extension") || kind.equals("restriction"))
        {
          // The base of simple content becomes the "value" property. A complex content restriction
          // extends nothing.
          if (part.getLocalName().equals("simpleContent"))
          {
            properties.add(new String[] { javaType(resolve(e, e.getAttribute("base"))), "value" });
          }
          else if (kind.equals("extension"))
          {
            base = javaType(resolve(e, e.getAttribute("base")));
          }
          // The extension's own particles and attributes follow, with the optional flag of the
          // enclosing part.
          content(e, owner, optional, properties);
        }
        else if (kind.equals("element"))
        {
          String max = e.getAttribute("maxOccurs");
          // An empty maxOccurs means 1. Any other value, such as "unbounded" or "5", makes an
          // array.
          boolean many = max.length() > 0 && !max.equals("1");
          boolean nillable = "true".equals(e.getAttribute("nillable"));
          String name = e.getAttribute("name");
          String type;
          if (e.hasAttribute("ref"))
          {
            QName ref = resolve(e, e.getAttribute("ref"));
            name = ref.getLocalPart();
            type = elementType(ref);
          }
          else
          {
            // The anonymous type's class is named after the owner and the element, as in
            // "Order-item", before validJavaClassName is applied.
            type = declarationType(e, owner + "-" + name);
          }
          // Wrapping applies to a single element that is absent or nillable. For example, xs:int
          // with minOccurs 0 becomes java.lang.Integer, and with maxOccurs unbounded it becomes
          // int[].
          type = (nillable || (absent && !many) ? wrapper(type) : type) + (many ? "[]" : "");
          properties.add(new String[] { type, name });
        }
        else if (kind.equals("attribute"))
        {
          boolean ref = e.hasAttribute("ref");
          String name = ref ? resolve(e, e.getAttribute("ref")).getLocalPart() : e.getAttribute("name");
          // An attribute given by ref is typed as String. Its declaration is not looked up.
          String type = ref ? "java.lang.String" : declarationType(e, owner + "-" + name);
          type = "required".equals(e.getAttribute("use")) ? type : wrapper(type);
          properties.add(new String[] { type, name });
        }
      }
      return base;
    }

    private String enumSource(StringBuilder b, String simpleName, Element definition)
    {
      List<String> values = new ArrayList<String>();
      for (Element restriction : children(definition))
      {
        for (Element facet : children(restriction))
        {
          if (facet.getLocalName().equals("enumeration"))
          {
            values.add(facet.getAttribute("value"));
          }
        }
      }
      b.append("public enum ").append(simpleName).append("\n{\n");
      Set<String> constants = new HashSet<String>();
      for (int i = 0; i < values.size(); i++)
      {
        // Locale.ENGLISH keeps the upper-casing independent of the default locale. For example,
        // "new york" gives NEW_YORK, "1st" gives _1ST, and "" gives _.
        String constant = values.get(i).toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z0-9_]", "_");
        if (constant.length() == 0 || Character.isDigit(constant.charAt(0)))
        {
          constant = "_" + constant;
        }
        // Values that map to the same constant are told apart with underscores, so "a-b" and "a b"
        // give A_B and A_B_.
        while (!constants.add(constant))
        {
          constant += "_";
        }
        // Backslashes are escaped before quotes; the reverse order would double the backslash
        // added for each quote.
        String value = values.get(i).replace("\\", "\\\\").replace("\"", "\\\"");
        b.append("  ").append(constant).append("(\"").append(value)
         .append(i < values.size() - 1 ? "\"),\n" : "\");\n");
      }
      b.append("\n  private final String value;\n\n  ").append(simpleName)
       .append("(String value)\n  {\n    this.value = value;\n  }\n")
       .append("\n  public String getValue()\n  {\n    return value;\n  }\n")
       .append("\n  public static ").append(simpleName).append(" fromValue(String value)\n  {\n")
       .append("    for (").append(simpleName).append(" v : values())\n    {\n")
       .append("      if (v.value.equals(value))\n      {\n        return v;\n      }\n    }\n")
       .append("    throw new IllegalArgumentException(value);\n  }\n}\n");
      return b.toString();
    }

    private static boolean isEnum(Element simpleType)
    {
      for (Element restriction : children(simpleType))
      {
        for (Element facet : children(restriction))
        {
          if (facet.getLocalName().equals("enumeration"))
          {
            return true;
          }
        }
      }
      return false;
    }

    /** The package given, else the one of the target namespace of the schema holding the node. */
    private String packageOf(Element node)
    {
      if (packageName != null)
      {
        return packageName;
      }
      // This walks up to the enclosing schema element, which gives its target namespace.
      while (!"schema".equals(node.getLocalName()))
      {
        node = (Element)node.getParentNode();
      }
      String tns = node.getAttribute("targetNamespace");
      // A schema with no target namespace puts its classes in the default package.
      return tns.length() == 0 ? "" : NameConverter.toPackageName(tns);
    }

    private static QName resolve(Element context, String prefixedName)
    {
      int colon = prefixedName.indexOf(':');
      String prefix = colon < 0 ? null : prefixedName.substring(0, colon);
      // An unprefixed name takes the default namespace, or no namespace when none is declared.
      String ns = context.lookupNamespaceURI(prefix);
      if (prefix != null && ns == null)
      {
        throw new ParseException("The prefix of " + prefixedName + " is not declared.");
      }
      return new QName(ns == null ? "" : ns, prefixedName.substring(colon + 1));
    }

    private static String wrapper(String type)
    {
      return WRAPPERS.containsKey(type) ? WRAPPERS.get(type) : type;
    }

    private static String shortName(String type, String pkg)
    {
      // For example, "java.lang.Integer" becomes Integer and "p.Foo" in package p becomes Foo.
      // "p.sub.Foo" and "java.util.Calendar" stay qualified. Names without a dot, such as int, are
      // unchanged.
      String prefix = type.startsWith("java.lang.") ? "java.lang." : pkg + ".";
      String rest = type.startsWith(prefix) ? type.substring(prefix.length()) : type;
      return rest.indexOf('.') < 0 ? rest : type;
    }

    /** The child elements of the XML schema namespace. */
    private static List<Element> children(Element parent)
    {
      List<Element> children = new ArrayList<Element>();
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      {
        // Only schema-namespace children count, so content in other namespaces, such as appinfo,
        // is skipped.
        if (n instanceof Element && XSD.equals(n.getNamespaceURI()))
        {
          children.add((Element)n);
        }
      }
      return children;
    }
  }
}
