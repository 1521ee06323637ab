/*
 * Builds a WSDLToJavaModel from a parsed WSDL Definition. It applies global customizations and
 * defaults the Java package from the target namespace. It then walks services, ports, bindings and
 * portTypes, optionally narrowed by a filter scope, and turns each portType into an interface
 * mapping whose operations come from OperationMappingBuilder. Binding extensibility elements are
 * dispatched by element QName to BindingProcessors registered beforehand, and bindings without a
 * SOAP binding element are dropped. Registered annotation handlers then decorate the model,
 * mappings sharing a portType are merged, and a NameCollisionResolver checks the result.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.common.processor.generator.NameConverter;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.modeler.ModelerException;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.tools.jaxws.annotations.AnnotationGenerator;
import oracle.j2ee.ws.tools.jaxws.wsdl.binding.BindingInfo;
import oracle.j2ee.ws.tools.jaxws.wsdl.binding.BindingProcessor;

public class WSDLToJavaModelBuilder {
	/**
	 * Tells build which kind of QName the filter list holds; ALL means no filtering and is the
	 * only scope used when no filters are given.
	 */
	public static enum FilterScope {
		SERVICE, PORT, PORTTYPE, BINDING, ALL
	}
	/**
	 * Always ALL when the filter list is null or empty, otherwise a non-ALL scope, so every
	 * non-ALL branch can iterate the filters without a null check.
	 */
	private FilterScope scope;
	private List<QName> filters;
	private Definition definition;
	private JavaDatabindingContext databindingContext;
	private CustomizationProcessor customizationProcessor;

	/**
	 * Keyed by the element type QName of a binding extensibility element; the processors are
	 * looked up during build, so they must be registered before it is called.
	 */
	private Map<QName, BindingProcessor> bindingProcessors = new HashMap<QName, BindingProcessor>();

	/**
	 * Handlers run in the order they were added, each making a full pass over the model.
	 */
	private List<AnnotationGenerator> annotationHandlers;

	public WSDLToJavaModelBuilder(Definition def, JavaDatabindingContext dbContext, CustomizationProcessor cp) {
		this(def, dbContext, cp, null, WSDLToJavaModelBuilder.FilterScope.ALL);
	}

	/**
	 * Non-empty filters require a non-null, non-ALL scope, otherwise a ModelerException is thrown;
	 * for example filters [q] with scope ALL fails, while an empty list with scope PORT silently
	 * becomes ALL. A null databinding context always fails.
	 */
	public WSDLToJavaModelBuilder(Definition def, JavaDatabindingContext dbContext, CustomizationProcessor cp, List<QName> filterNames,
			WSDLToJavaModelBuilder.FilterScope fs) {
		this.definition = def;
		if ((filterNames != null) && (!filterNames.isEmpty())) {
			if ((fs == null) || (fs == WSDLToJavaModelBuilder.FilterScope.ALL)) {
				throw new ModelerException("FilterScope cannot be null or set to FilterScope.ALL if filters are used.");
			}
			this.scope = fs;
		} else {
			this.scope = WSDLToJavaModelBuilder.FilterScope.ALL;
		}
		if (dbContext != null) {
			this.databindingContext = dbContext;
		} else {
			throw new ModelerException("Fatal Error: Null DatabindingContext encountered.");
		}
		this.customizationProcessor = cp;
		this.filters = filterNames;
		this.annotationHandlers = new ArrayList();
	}

	public void addAnnotationHandler(AnnotationGenerator ah) {
		this.annotationHandlers.add(ah);
	}

	/**
	 * The first registration for a QName wins: a second one returns false and leaves the existing
	 * processor in place, so replacing one needs unregisterBindingProcessor first.
	 */
	public boolean registerBindingProcessor(QName exQName, BindingProcessor processor) {
		BindingProcessor bp = this.bindingProcessors.get(exQName);
		if (bp != null)
			return false;
		this.bindingProcessors.put(exQName, processor);
		return true;
	}

	/**
	 * Returns true only when a processor was actually mapped to that QName.
	 */
	public boolean unregisterBindingProcessor(QName ex) {
		BindingProcessor bp = this.bindingProcessors.remove(ex);
		return bp != null;
	}

	/**
	 * Global customizations run before the package default so a customized package is kept;
	 * annotation runs before consolidation and the collision check runs last, on the consolidated
	 * model.
	 */
	public WSDLToJavaModel build() throws ModelBuilderException {
		WSDLToJavaModel model = new WSDLToJavaModel(this.definition);
		if (this.customizationProcessor != null)
			this.customizationProcessor.processGlobalCustomizations(model);
		if (model.getJavaPackageName() == null) {
			model.setJavaPackageName(getUniquePackageName());
		}
		// Only the ALL branch, and a SERVICE filter naming no service, fail on a WSDL without
		// services. In BINDING and PORTTYPE scope, when services exist, every service is built and
		// narrowed to the matching ports, otherwise SEIs are built straight from the named bindings
		// or portTypes with no service mapping.
		switch (this.scope) {
		case SERVICE:
			// Each filter must name an existing service; the first missing one aborts the whole
			// build with an exception.
			Iterator it = this.filters.iterator();
			while (it.hasNext()) {
				QName filterName = (QName) it.next();
				Service svc = findServiceForFilter(filterName);
				if (svc == null)
					throw new ModelBuilderException("id", "Unable to find service " + filterName);
				model.getServiceMappings().add(buildService(model, svc));
			}
			break;
		case PORT:
			// A service is kept when any filter's local part names one of its ports; buildService
			// then narrows it to exactly those ports.
			it = this.definition.getServices().keySet().iterator();
			while (it.hasNext()) {
				QName serviceName = (QName) it.next();
				Service svc = this.definition.getService(serviceName);
				if (serviceInPortFilter(svc))
					model.getServiceMappings().add(buildService(model, svc));
			}
			break;
		case BINDING:
			if ((this.definition.getServices() == null) || (this.definition.getServices().isEmpty())) {
				it = this.filters.iterator();
				while (it.hasNext()) {
					QName bindingName = (QName) it.next();
					Binding binding = this.definition.getBinding(bindingName);
					if (binding != null) {
						PortType portType = binding.getPortType();
						// Without services the SEI has no port and no service name; a null result
						// means the binding had no SOAP binding element and was skipped with a
						// warning.
						InterfaceMapping sei = buildSEI(null, binding, portType, model, null);
						if (sei != null)
							model.getSeiMappings().add(sei);
					} else {
						throw new ModelBuilderException("id", "Unable to find binding " + bindingName);
					}
				}
			} else {
				buildServices(this.definition.getServices(), model);
			}
			break;
		case PORTTYPE:
			if ((this.definition.getServices() == null) || (this.definition.getServices().isEmpty())) {
				it = this.filters.iterator();
				while (it.hasNext()) {
					QName portTypeName = (QName) it.next();
					PortType pt = this.definition.getPortType(portTypeName);
					if (pt == null)
						throw new ModelBuilderException("id", "Unable to find portType " + portTypeName);
					// A portType-only SEI has no binding, so SEI customizations and binding
					// processing are skipped and the result is never null.
					InterfaceMapping sei = buildSEI(null, null, pt, model, null);
					model.getSeiMappings().add(sei);
				}
			} else {
				buildServices(this.definition.getServices(), model);
			}
			break;
		case ALL:
			buildAll(model);
			break;
		}

		// Annotation covers every SEI in the list, including ones consolidation will flag as
		// duplicates next.
		annotateModel(model);

		consolidateInterfaceMappings(model);

		// Collisions are checked against the Java types known to the databinding context, after
		// duplicates are flagged.
		NameCollisionResolver collisionResolver = new NameCollisionResolver(model, this.databindingContext.getJavaTypes());
		collisionResolver.check();
		return model;
	}

	/**
	 * Every handler visits each SEI with its operations, return values, parameters and faults,
	 * then each service with its ports; the wrapper-style flag passed is the model's global one,
	 * not any per-SEI override.
	 */
	private void annotateModel(WSDLToJavaModel model) {
		Iterator it = this.annotationHandlers.iterator();
		while (it.hasNext()) {
			AnnotationGenerator ah = (AnnotationGenerator) it.next();
			for (InterfaceMapping sei : model.getSeiMappings()) {
				ah.annotateSEI(sei, this.definition, model.isGlobalEnableWrapperStyle());
				for (OperationMapping op : sei.getOperationMappings()) {
					ah.annotateOperation(op);
					if (op.getReturnValue() != null) {
						ah.annotateReturnValue(op, op.getReturnValue(), model.isGlobalEnableWrapperStyle());
					}
					for (ParameterMapping pm : op.getParameterMappings()) {
						ah.annotateParameter(op, pm, model.isGlobalEnableWrapperStyle());
					}
					for (FaultMapping fm : op.getFaultMappings()) {
						ah.annotateFault(fm);
					}
				}
			}
			for (ServiceMapping svc : model.getServiceMappings()) {
				ah.annotateService(svc, this.definition);
				for (JAXWSPortMapping port : svc.getPortMappings())
					ah.annotatePort(port, this.definition);
			}
		}
	}

	private boolean serviceInBindingFilter(Service svc) {
		Map portMap = svc.getPorts();
		Iterator it = portMap.keySet().iterator();
		while (it.hasNext()) {
			String ps = (String) it.next();
			Port p = svc.getPort(ps);
			if (this.filters.contains(p.getBinding().getQName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches on the filter's local part only, so a filter's namespace is ignored when looking up
	 * ports.
	 */
	private boolean serviceInPortFilter(Service svc) {
		Iterator it = this.filters.iterator();
		while (it.hasNext()) {
			QName portName = (QName) it.next();
			if (svc.getPort(portName.getLocalPart()) != null)
				return true;
		}
		return false;
	}

	private Service findServiceForFilter(QName filterName) {
		return this.definition.getService(filterName);
	}

	/**
	 * An empty string means no package; later code tests for it to leave class names unqualified
	 * rather than writing a leading dot.
	 */
	private String getUniquePackageName() {
		String namespace = this.definition.getTargetNamespace();

		if (namespace == null) {
			return "";
		}
		return NameConverter.toPackageName(namespace);
	}

	/**
	 * Only the unfiltered scope requires at least one wsdl:service.
	 */
	private void buildAll(WSDLToJavaModel model) throws ModelBuilderException {
		Map serviceMap = this.definition.getServices();
		if ((serviceMap == null) || (serviceMap.isEmpty())) {
			throw new ModelBuilderException(null, "No wsdl:service is found in the WSDL");
		}
		buildServices(serviceMap, model);
	}

	private void buildServices(Map<QName, Service> services, WSDLToJavaModel model) throws ModelBuilderException {
		Iterator it = services.keySet().iterator();
		while (it.hasNext()) {
			QName serviceName = (QName) it.next();
			Service svc = services.get(serviceName);
			ServiceMapping serviceMapping = buildService(model, svc);
			model.getServiceMappings().add(serviceMapping);
		}
	}

	/**
	 * The class name is the service's local part made a valid Java class name, or the customized
	 * name; either way it is prefixed with a non-empty package, so package com.x and customized
	 * name MySvc give com.x.MySvc.
	 */
	private ServiceMapping buildService(WSDLToJavaModel model, Service svc) throws ModelBuilderException {
		ServiceMapping serviceMapping = new ServiceMapping(svc);

		if (this.customizationProcessor != null) {
			this.customizationProcessor.processServiceCustomizations(serviceMapping);
		}
		if (serviceMapping.getServiceClassName() == null) {
			String serviceName = Names.validJavaClassName(svc.getQName().getLocalPart());
			if (!model.getJavaPackageName().equals("")) {
				serviceName = model.getJavaPackageName() + "." + serviceName;
			}
			serviceMapping.setServiceClassName(serviceName);
		} else if (!model.getJavaPackageName().equals("")) {
			serviceMapping.setServiceClassName(model.getJavaPackageName() + "." + serviceMapping.getServiceClassName());
		}

		// SERVICE and ALL take every port; PORT, BINDING and PORTTYPE take only the ports matching
		// the filters.
		switch (this.scope) {
		case SERVICE:
			buildPorts(svc.getPorts(), serviceMapping, model);
			break;
		case ALL:
			buildPorts(svc.getPorts(), serviceMapping, model);
			break;
		case PORT:
		default:
			Map<String, Port> ports = findPortsForFilter(svc);
			buildPorts(ports, serviceMapping, model);
		}

		return serviceMapping;
	}

	/**
	 * Under PORT a port matches when its name equals a filter's local part, under BINDING when its
	 * binding QName is a filter, and under PORTTYPE when its binding's portType QName is a filter;
	 * the result is a new HashMap, so port order is not kept.
	 */
	private Map<String, Port> findPortsForFilter(Service svc) {
		Map ports = new HashMap();
		Map allPorts = svc.getPorts();
		Iterator it = allPorts.keySet().iterator();
		while (it.hasNext()) {
			String portName = (String) it.next();
			Port p = (Port) allPorts.get(portName);
			switch (this.scope) {
			case PORT:
				Iterator qi = this.filters.iterator();
				while (qi.hasNext()) {
					String pn = ((QName) qi.next()).getLocalPart();
					if (pn.equals(portName)) {
						ports.put(portName, p);
					}
				}
				break;
			case BINDING:
				if (this.filters.contains(p.getBinding().getQName()))
					ports.put(portName, p);
				break;
			case PORTTYPE:
				if (this.filters.contains(p.getBinding().getPortType().getQName())) {
					ports.put(portName, p);
				}
				break;
			}
		}
		return ports;
	}

	/**
	 * A port whose SEI comes back null, because of a non-SOAP binding, gets no port mapping at
	 * all; each SEI is added to the model list here, so two ports sharing a portType first yield
	 * two SEIs that consolidation merges later.
	 */
	private void buildPorts(Map<String, Port> ports, ServiceMapping serviceMapping, WSDLToJavaModel model) throws ModelBuilderException {
		List<JAXWSPortMapping> portMappings = serviceMapping.getPortMappings();
		for (String portName : ports.keySet()) {
			Port p = ports.get(portName);
			JAXWSPortMapping portMapping = new JAXWSPortMapping(p);

			if (this.customizationProcessor != null) {
				this.customizationProcessor.processPortCustomizations(portMapping);
			}

			InterfaceMapping sei = buildSEI(p, model, serviceMapping.getAssociatedService().getQName());
			if (sei != null) {
				model.getSeiMappings().add(sei);

				portMapping.setSeiMapping(sei);

				portMappings.add(portMapping);
			}
		}
	}

	/**
	 * Resolves the port's binding and portType, failing with a ModelBuilderException if either is
	 * absent.
	 */
	private InterfaceMapping buildSEI(Port p, WSDLToJavaModel model, QName serviceName) throws ModelBuilderException {
		Binding b = p.getBinding();
		if (b == null) {
			throw new ModelBuilderException(null, "No wsdl:binding is found for the port " + p.getName());
		}
		PortType pt = b.getPortType();
		if (pt == null) {
			throw new ModelBuilderException(null, "No wsdl:portType is found for the binding " + b.getQName());
		}
		return buildSEI(p, b, pt, model, serviceName);
	}

	/**
	 * SEI customizations need a binding, so portType-only SEIs skip them.
	 */
	private InterfaceMapping buildSEI(Port p, Binding b, PortType pt, WSDLToJavaModel model, QName serviceName) throws ModelBuilderException {
		InterfaceMapping seiMapping = new InterfaceMapping(pt, b);
		seiMapping.setAssociatedPort(p);
        seiMapping.setServiceName(serviceName);
		if ((this.customizationProcessor != null) && (b != null)) {
			this.customizationProcessor.processSEICustomizations(seiMapping);
		}

		// The interface name is the portType's local part made a valid class name, or the
		// customized name; either way it is prefixed with a non-empty package, as for service
		// classes.
		if (seiMapping.getServiceEndpointInterface() == null) {
			String svcPackage = model.getJavaPackageName();
			String endpointIntfName = Names.validJavaClassName(pt.getQName().getLocalPart());
			if (!svcPackage.equals("")) {
				endpointIntfName = svcPackage + "." + endpointIntfName;
			}
			seiMapping.setServiceEndpointInterface(endpointIntfName);
		} else if (!model.getJavaPackageName().equals("")) {
			seiMapping.setServiceEndpointInterface(model.getJavaPackageName() + "." + seiMapping.getServiceEndpointInterface());
		}

		// A null per-SEI option means no customization set it, so the model's global value is
		// used; the async generation option is always taken from the model.
		if (seiMapping.getEnableMimeContent() == null) {
			seiMapping.setEnableMimeContent(model.isGlobalEnableMIMEContent());
		}

		seiMapping.setGenAsyncMethodOption(model.getGenAsyncMethodOption());

		if (seiMapping.isEnableAsyncMapping() == null) {
			seiMapping.setEnableAsyncMapping(model.isGlobalEnableAsyncMapping());
		}

		seiMapping.setClassLevelJavaDoc(model.getPackageLevelJavaDoc());

		// Operations must be built before bindings are processed, because processOperationBindings
		// walks these operation mappings and their binding operations.
		buildPortTypeOperations(seiMapping, model);

		// A non-SOAP binding discards the whole SEI after its operations were built; the port name
		// in the warning is null for SEIs built without a port.
		if ((b != null) && (!processBindings(seiMapping, model, b))) {
			String portName = p != null ? p.getName() : null;
			QName bindingName = b != null ? b.getQName() : null;
			CommonMessages.warningUnsupportedBinding(portName, bindingName);
			return null;
		}

		return seiMapping;
	}

	/**
	 * Returns false without touching the SEI when the binding has no SOAP binding element;
	 * otherwise the BindingInfo set here may still be null if no processor returned one.
	 */
	private boolean processBindings(InterfaceMapping seiMapping, WSDLToJavaModel model, Binding b) throws ModelBuilderException {
		if (!isSoapBinding(b))
			return false;
		BindingInfo binfo = processWSDLBinding(b, seiMapping.getAnnotationMappings(), model.getWsdlDefinition());

		seiMapping.setBindingInfo(binfo);

		processOperationBindings(seiMapping.getOperationMappings(), b, model.getJavaPackageName());
		return true;
	}

	/**
	 * True when any binding extensibility element is an instance of the WSDL4J SOAPBinding
	 * interface.
	 */
	private boolean isSoapBinding(Binding b) {
		for (Iterator it = b.getExtensibilityElements().iterator(); it.hasNext();) {
			Object ex = it.next();
			if ((ex instanceof SOAPBinding))
				return true;
		}
		return false;
	}

	/**
	 * For each operation the steps run in the order operation, input, output, then faults, each
	 * dispatching extensibility elements to the registered processors.
	 */
	private void processOperationBindings(List<OperationMapping> operationMappings, Binding b, String javaPackageName)
			throws ModelBuilderException {
		for (java.util.Iterator it = operationMappings.iterator(); it.hasNext();) {
			OperationMapping oMapping = (OperationMapping) it.next();
			BindingOperation bo = oMapping.getAssociatedBindingOperation();

			processOperationBinding(bo, b, oMapping);

			processBindingInput(bo, bo.getBindingInput(), oMapping, javaPackageName);

			processBindingOutput(bo, bo.getBindingOutput(), oMapping, javaPackageName);

			processBindingFault(bo.getBindingFaults(), bo, oMapping);
		}
	}

	/**
	 * The fault map is keyed by fault name; each fault is handled on its own.
	 */
	private void processBindingFault(Map faultMap, BindingOperation bo, OperationMapping opMapping) throws ModelBuilderException {
		for (Iterator it = faultMap.keySet().iterator(); it.hasNext();) {
			Object o = it.next();
			String faultName = (String) o;
			processBindingFault((BindingFault) faultMap.get(faultName), bo, opMapping);
		}
	}

	/**
	 * Elements with no type or with no registered processor are skipped silently, as in the input
	 * and output handlers.
	 */
	private void processBindingFault(BindingFault fault, BindingOperation bo, OperationMapping opMapping) throws ModelBuilderException {
		for (Iterator it = fault.getExtensibilityElements().iterator(); it.hasNext();) {
			Object o = it.next();
			ExtensibilityElement ex = (ExtensibilityElement) o;
			QName extensiblityType = ex.getElementType();
			if (extensiblityType != null) {
				BindingProcessor bp = this.bindingProcessors.get(extensiblityType);
				if (bp != null)
					bp.processBindingFault(fault, opMapping, ex);
			}
		}
	}

	/**
	 * Matching processors get the databinding context, the definition and the package name to map
	 * the input's parts to Java.
	 */
	private void processBindingInput(BindingOperation bo, BindingInput bi, OperationMapping oMapping, String packageName)
			throws ModelBuilderException {
		for (java.util.Iterator it = bi.getExtensibilityElements().iterator(); it.hasNext();) {
			Object o = it.next();
			ExtensibilityElement ex = (ExtensibilityElement) o;
			QName extensiblityType = ex.getElementType();
			if (extensiblityType != null) {
				BindingProcessor bp = this.bindingProcessors.get(extensiblityType);
				if (bp != null)
					bp.processBindingInput(bi, oMapping, ex, this.databindingContext, this.definition, packageName);
			}
		}
	}

	private void processBindingOutput(BindingOperation bo, BindingOutput bout, OperationMapping oMapping, String javaPackageName)
			throws ModelBuilderException {
		// A one-way operation has no binding output, so there is nothing to process.
		if (bout == null)
			return;
		for (java.util.Iterator it = bout.getExtensibilityElements().iterator(); it.hasNext();) {
			Object o = it.next();
			ExtensibilityElement ex = (ExtensibilityElement) o;
			QName extensiblityType = ex.getElementType();
			if (extensiblityType != null) {
				BindingProcessor bp = this.bindingProcessors.get(extensiblityType);
				if (bp != null)
					bp.processBindingOutput(bout, oMapping, ex, this.databindingContext, this.definition, javaPackageName);
			}
		}
	}

	/**
	 * When the binding operation has no extensibility elements, the binding-level elements are
	 * used to find processors, but the processor is passed null for the element; for example a
	 * binding with only a SOAP binding element calls that processor with a null element for each
	 * operation.
	 */
	private void processOperationBinding(BindingOperation bo, Binding b, OperationMapping opMapping) throws ModelBuilderException {
		boolean hasExtensibilityElementsBO = !bo.getExtensibilityElements().isEmpty();
		List exElements = hasExtensibilityElementsBO ? bo.getExtensibilityElements() : b.getExtensibilityElements();
		for (java.util.Iterator it = exElements.iterator(); it.hasNext();) {
			Object o = it.next();
			ExtensibilityElement ex = (ExtensibilityElement) o;
			QName extensiblityType = ex.getElementType();
			if (extensiblityType != null) {
				BindingProcessor bp = this.bindingProcessors.get(extensiblityType);
				if (bp != null)
					if (hasExtensibilityElementsBO)
						bp.processBindingOperation(bo, ex, b, opMapping, this.definition);
					else
						bp.processBindingOperation(bo, null, b, opMapping, this.definition);
			}
		}
	}

	/**
	 * When several processors return a BindingInfo, the last non-null one wins.
	 */
	private BindingInfo processWSDLBinding(Binding b, Set<AnnotationModel> annotationMappings, Definition def) throws ModelBuilderException {
		BindingInfo bindingInfo = null;
		for (java.util.Iterator it = b.getExtensibilityElements().iterator(); it.hasNext();) {
			Object o = it.next();
			ExtensibilityElement ex = (ExtensibilityElement) o;
			QName extensiblityType = ex.getElementType();
			if (extensiblityType != null) {
				BindingProcessor bp = this.bindingProcessors.get(extensiblityType);
				if (bp != null) {
					BindingInfo localBindingInfo = bp.processBinding(b, ex, annotationMappings, def);
					if (localBindingInfo != null)
						bindingInfo = localBindingInfo;
				}
			}
		}
		return bindingInfo;
	}

	/**
	 * Each portType operation is matched to a binding operation by name and input and output
	 * names, then by the looser fallback; no match is fatal, and without a binding the operation
	 * is built with a null binding operation.
	 */
	private void buildPortTypeOperations(InterfaceMapping seiMapping, WSDLToJavaModel model) throws ModelBuilderException {
		Binding binding = seiMapping.getAssociatedBinding();
		PortType pt = seiMapping.getAssociatedPortType();
		OperationMappingBuilder omb = new OperationMappingBuilder(model, this.databindingContext, this.customizationProcessor);
		for (Iterator it = pt.getOperations().iterator(); it.hasNext();) {
			Object o = it.next();
			Operation op = (Operation) o;
			String operationName = op.getName();
			String inputName = null;
			String outputName = null;
			if (op.getInput() != null)
				inputName = op.getInput().getName();
			if (op.getOutput() != null) {
				outputName = op.getOutput().getName();
			}
			BindingOperation bop = null;
			if (binding != null) {
				bop = binding.getBindingOperation(operationName, inputName, outputName);
				if (bop == null) {
					bop = getBindingOperationWithUnnamedInOut(binding, operationName, inputName, outputName);
				}

				if (bop == null) {
					throw new ModelerException("Unable to find a binding operation for the portType operation " + operationName
							+ ". Make sure that there is a binding operation with the same name and input and output elements");
				}

			}

			// A per-SEI wrapper-style setting overrides the global one: global true with SEI false
			// gives false.
			boolean enableWrapper = model.isGlobalEnableWrapperStyle();
			if (seiMapping.getEnableWrapperStyle() != null) {
				enableWrapper = seiMapping.getEnableWrapperStyle().booleanValue();
			}

			omb.build(seiMapping, op, bop, enableWrapper);
		}
	}

	/**
	 * Names must agree only where both sides are non-null, and the first binding operation passing
	 * all checks is returned; for example portType operation get with input getReq matches binding
	 * operation get with an unnamed input, and a notice is printed.
	 */
	private BindingOperation getBindingOperationWithUnnamedInOut(Binding binding, String name, String inputName, String outputName) {
		BindingOperation bindingOperation;
		Iterator opIter = binding.getBindingOperations().iterator();
		while (opIter.hasNext()) {
			bindingOperation = (BindingOperation) opIter.next();
			if (!name.equals(bindingOperation.getName()))
				continue;
			String bindingInputName = bindingOperation.getBindingInput().getName();
			if ((inputName != null) && (bindingInputName != null) && (!inputName.equals(bindingInputName)))
				continue;
			String bindingOutputName = bindingOperation.getBindingOutput() == null ? null : bindingOperation.getBindingOutput().getName();
			if ((outputName != null) && (bindingOutputName != null) && (!outputName.equals(bindingOutputName)))
				continue;
			if (bindingInputName == null) {
				System.out.println(getClass().getName() + ".getBindingOperation: " + "No BindingInputName is specified.  Operation [" + name
						+ "] with input [" + inputName + "] is the closest match");
			}

			if ((bindingOutputName == null) && (outputName != null)) {
				System.out.println(getClass().getName() + ".getBindingOperation: " + "No BindingOutputName is specified.  Operation [" + name
						+ "] with output [" + outputName + "] is the closest match");
			}

			return bindingOperation;
		}
		return null;
	}

	private void consolidateInterfaceMappings(WSDLToJavaModel model) {
		consolidateInterfaceMappings(model, 0);
	}

	/**
	 * Recurses from pos: each non-duplicate SEI flags every later SEI with the same portType as a
	 * duplicate and repoints its ports to itself; lists of size 0 or 1 return at once. With SEIs
	 * A(pt1), B(pt2), C(pt1), step 0 flags C and moves C's ports to A; step 1 skips C because it
	 * is already flagged.
	 */
	private void consolidateInterfaceMappings(WSDLToJavaModel model, int pos) {
		if (pos >= model.getSeiMappings().size() - 1) {
			return;
		}
		InterfaceMapping sei = model.getSeiMappings().get(pos);
		if (!sei.isDuplicateMapping()) {
			for (int cur = pos + 1; cur < model.getSeiMappings().size(); cur++) {
				InterfaceMapping other = model.getSeiMappings().get(cur);
				if ((!other.isDuplicateMapping()) && (sameInterfaceMapping(sei, other))) {
					other.setDuplicateMapping(true);
					for (ServiceMapping srv : model.getServiceMappings()) {
						for (JAXWSPortMapping port : srv.getPortMappings()) {
							// Identity comparison, so only ports that reference this exact
							// duplicate are moved; duplicates stay in the list, only flagged.
							if (port.getSeiMapping() == other) {
								port.setSeiMapping(sei);
							}
						}
					}
				}
			}
		}
		consolidateInterfaceMappings(model, pos + 1);
	}

	/**
	 * Compares only portType QNames and ignores bindings, so ports with different bindings of one
	 * portType end up sharing a single SEI.
	 */
	private boolean sameInterfaceMapping(InterfaceMapping x, InterfaceMapping y) {
		if (!x.getAssociatedPortType().getQName().equals(y.getAssociatedPortType().getQName())) {
			return false;
		}
		return true;
	}
}
