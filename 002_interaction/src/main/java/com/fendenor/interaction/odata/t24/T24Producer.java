/*
 * Serves OData reads for entity sets defined in EDMX metadata; every other producer operation,
 * including close, throws UnsupportedOdataMethodException. Construction loads the T24 property
 * configuration and parses the metadata, either from the classpath or from a given file.
 * getEntities decodes the entity set name and checks it against the metadata. It then maps the
 * OData query into QueryDetails and fetches the resource-provider bean from the Spring context,
 * attaching a callback built from the configured user details. Finally it runs doQuery, which
 * fills column, row and response containers, and maps those back into an EntitiesResponse.
 */
package com.fendenor.interaction.odata.t24;

import com.fendenor.interaction.odata.exceptions.ProducerConfigurationException;
import com.fendenor.interaction.odata.exceptions.QueryException;
import com.fendenor.interaction.odata.exceptions.UnsupportedOdataMethodException;
import com.fendenor.interaction.t24.query.T24QueryRequestMapper;
import com.fendenor.interaction.t24.query.T24QueryResponseMapper;
import com.fendenor.services.resourceprovider.ResourceProviderServiceProviderAPI;
import com.fendenor.services.resourceprovider.ResourceProviderServiceSpringContext;
import com.fendenor.services.resourceprovider.data.QueryDetails;
import com.fendenor.services.resourceprovider.data.Row;
import com.fendenor.soa.services.T24ServiceCallBack;
import com.fendenor.soa.services.T24ServiceCallBackImpl;
import com.fendenor.soa.services.data.ResponseDetails;
import com.fendenor.soa.services.data.T24UserDetails;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.stream.XMLInputFactory;

import org.odata4j.core.OEntity;
import org.odata4j.core.OEntityId;
import org.odata4j.core.OEntityKey;
import org.odata4j.core.OFunctionParameter;
import org.odata4j.edm.EdmDataServices;
import org.odata4j.edm.EdmEntitySet;
import org.odata4j.edm.EdmFunctionImport;
import org.odata4j.format.xml.EdmxFormatParser;
import org.odata4j.internal.InternalUtil;
import org.odata4j.producer.BaseResponse;
import org.odata4j.producer.CountResponse;
import org.odata4j.producer.EntitiesResponse;
import org.odata4j.producer.EntityIdResponse;
import org.odata4j.producer.EntityQueryInfo;
import org.odata4j.producer.EntityResponse;
import org.odata4j.producer.ODataProducer;
import org.odata4j.producer.QueryInfo;
import org.odata4j.producer.edm.MetadataProducer;
import org.odata4j.stax2.XMLEventReader2;
import org.springframework.beans.BeansException;

/**
 * T24 Producer
 * 
 */
public class T24Producer implements ODataProducer {

	/**
	 * Parsed once in a constructor and only read afterwards; getEntities looks entity sets up
	 * here.
	 */
	private EdmDataServices metadata;
	
	private XMLInputFactory xmlInputFactory;

	/**
	 * Supplies the user credentials for each service call and is passed to both query mappers, so
	 * it must be set before getEntities runs.
	 */
	private T24ProducerConfiguration config;

	/**
	 * Instantiates a new T24 producer
	 * @throws FileNotFoundException
	 */
	public T24Producer() throws FileNotFoundException, ProducerConfigurationException {
		// A missing or unreadable T24.properties surfaces here as FileNotFoundException, because
		// loadProperties converts the configuration exception.
		loadProperties();
		// Reads the metadata from the classpath resource rather than a file path.
		metadata = buildMetaData();
		xmlInputFactory = XMLInputFactory.newInstance();

		// check if spring context has yet to be instantiated
		if (T24ProducerFactory.isSpringInstantiated() == false) {
			// Runs only when T24ProducerFactory has not already loaded the context. The factory
			// sets its flag before calling this constructor, so producers it builds skip this
			// step. Any failure is rethrown as ProducerConfigurationException carrying only the
			// cause's message.
			try {
				// instantiate spring context
				ResourceProviderServiceSpringContext.loadServiceContext(this.getClass().getClassLoader());
			} catch (Exception ex) {
				throw new ProducerConfigurationException("Unable to instantiate T24Producer.  "
						+ "Exception : " + ex.getMessage());
			}
		}
	}
	
	/**
	 * Instantiates a new T24 producer
	 * @param config
	 * @param metadataFilename
	 * @throws FileNotFoundException
	 */
	public T24Producer(T24ProducerConfiguration config, String metadataFilename) throws FileNotFoundException {
		// Unlike the no-argument constructor, this one never loads the Spring context, so
		// getEntities works only if something else has already loaded it.
		if (config == null) {
			throw new ProducerConfigurationException("Invalid Producer configuration");
		}
		this.config = config;
		// The name is a file-system path opened with FileInputStream; a missing file throws
		// FileNotFoundException out of this constructor.
		metadata = buildMetaData(metadataFilename);
		xmlInputFactory = XMLInputFactory.newInstance();
	}

	@Override
	public EdmDataServices getMetadata() {
		return metadata;
	}

	@Override
	public void close() {
		// Closing the producer is itself unsupported, so callers that close it receive this
		// exception.
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public EntityResponse createEntity(String entitySetName, OEntity entity) {
		throw new UnsupportedOdataMethodException();
	}
	
	@Override
	public EntityResponse createEntity(String entitySetName, OEntityKey entityKey, String navProp, OEntity entity) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public void deleteEntity(String entitySetName, OEntityKey entityKey) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public void mergeEntity(String entitySetName, OEntity entity) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public void updateEntity(String entitySetName, OEntity entity) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public BaseResponse callFunction(EdmFunctionImport name,
			Map<String, OFunctionParameter> params, QueryInfo queryInfo) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public void createLink(OEntityId sourceEntity, String targetNavProp, OEntityId targetEntity) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public void deleteLink(OEntityId sourceEntity, String targetNavProp, OEntityKey targetEntityKey) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public CountResponse getEntitiesCount(String entitySetName, QueryInfo queryInfo) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public EntitiesResponse getEntities(String entitySetName, QueryInfo query) {
		try {
			// Percent-encoded names are decoded first, e.g. "Customer%20List" becomes "Customer
			// List"; a '+' also becomes a space.
			entitySetName = URLDecoder.decode(entitySetName, "UTF-8");

			EdmEntitySet entitySet = getMetadata().findEdmEntitySet(entitySetName);
			// An unknown set name fails here, before any mapping or service call is made.
			if (entitySet == null) {
				throw new NoSuchElementException("Entity Set Name not found - " + entitySetName);
			}

			// The mapper turns the set name and the OData query options into the QueryDetails that
			// the service understands, using settings from config.
			T24QueryRequestMapper reqMapper = new T24QueryRequestMapper(config, entitySetName, query);
			QueryDetails queryDetails = reqMapper.getQueryDetails();

			// Looked up on every call, and a new callback with the current user details is
			// attached each time.
			ResourceProviderServiceProviderAPI service = getServiceProvider();

			List<String> columnNames = new ArrayList<String>();
			List<Row> rows = new ArrayList<Row>();
			// These three containers are output parameters; doQuery fills the column names, the
			// rows and the return code.
			ResponseDetails responseDetails = new ResponseDetails();

			// invoke the doQuery method of T24 RESTful service
			service.doQuery(queryDetails, columnNames, rows, responseDetails);
	
			// retrieve return code set by doQuery() 
			String returnCode = responseDetails.getReturnCode();
			// Only the exact value "FAILURE" is treated as an error; any other return code
			// proceeds to mapping.
			if (returnCode.equals(T24ProducerConstants.FAILURE_RETURN)) {
				throw new QueryException("Query request failed : " + responseDetails.toString());
			}
			
			// map to an EntitiesResponse
			T24QueryResponseMapper respMapper = 
				new T24QueryResponseMapper(config, entitySetName, entitySet, columnNames, rows);
			// Column names and rows are handed over as doQuery filled them; the response mapper
			// builds entities of the metadata's entity set from them.
			return respMapper.getResponse();

		} catch (UnsupportedEncodingException uee) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run; if it did, the caller would receive null.
			return null;
		}
	}
	
	@Override
	public EntityResponse getEntity(String entitySetName,
			OEntityKey entityKey, EntityQueryInfo queryInfo) {
		throw new UnsupportedOdataMethodException();
	}
	
	@Override
	public EntitiesResponse getNavProperty(String entitySetName,
			OEntityKey entityKey, String navProp, QueryInfo queryInfo) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public CountResponse getNavPropertyCount(String entitySetName,
			OEntityKey entityKey, String navProp, QueryInfo queryInfo) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public EntityIdResponse getLinks(OEntityId sourceEntity, String targetNavProp) {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public MetadataProducer getMetadataProducer() {
		throw new UnsupportedOdataMethodException();
	}

	@Override
	public void updateLink(OEntityId sourceEntity, String targetNavProp,
			OEntityKey oldTargetEntityKey, OEntityId newTargetEntity) {
		throw new UnsupportedOdataMethodException();
	}

	/**
	 * The leading slash makes the resource name absolute, so it is found at the classpath root
	 * whatever this class's package.
	 */
	private EdmDataServices buildMetaData() {
		InputStreamReader stream = new InputStreamReader(
				this.getClass().getResourceAsStream("/T24.edmx"));
		return buildMetaData(stream);
	}

	private EdmDataServices buildMetaData(String filename) throws FileNotFoundException {
		InputStreamReader stream = new InputStreamReader(
				new FileInputStream(filename));
		return buildMetaData(stream);
	}
	
	/**
	 * Load the EDMX metadata from a stream
	 * @param stream
	 * @return the parsed metadata
	 */
	private EdmDataServices buildMetaData(InputStreamReader stream) {
		// InputStreamReader was built without a charset, so the EDMX is decoded with the platform
		// default charset. The stream is closed once parsed.
		try (InputStreamReader in = stream) {
			// The reader is buffered and handed to the odata4j EDMX parser, which returns the
			// whole data-services model.
			XMLEventReader2 reader = InternalUtil.newXMLEventReader(new BufferedReader(in));
			return new EdmxFormatParser().parseMetadata(reader);
		} catch (IOException e) {
			// Only IOException is caught here, and it is rethrown as a configuration exception;
			// parser failures propagate as thrown.
			throw new ProducerConfigurationException("Unable to close the metadata : " + e.getMessage());
		}
	}

	/**
	 * Load the properties from the configuration file
	 */
	private void loadProperties() throws FileNotFoundException {
		try {
			// The configuration constructor reads T24.properties from the classpath. Its exception
			// is replaced by a FileNotFoundException with a fixed message, so the original detail
			// is dropped.
			this.config = new T24ProducerConfiguration();
		} catch (ProducerConfigurationException e ) {
			throw new FileNotFoundException("Unable to read property file.");
		}
	}

	/**
	 * Return an instance of {@link T24UserDetails} constructed from the properties
	 * loaded from the configuration file.
	 * @return T24UserDetails userDetails
	 */
	protected T24UserDetails getUserDetails() {
		T24UserDetails userDetails = new T24UserDetails();
		// getProperty(key) returns null for an absent key, so a missing setting leaves the
		// matching user-details field null.
		userDetails.setUser(config.getProperty(T24ProducerConstants.USERNAME_PROPERTY_KEY));
		userDetails.setPassword(config.getProperty(T24ProducerConstants.PASSWORD_PROPERTY_KEY));
		userDetails.setCoCode(config.getProperty(T24ProducerConstants.COMPANY_PROPERTY_KEY));
		return userDetails;
	}

	private ResourceProviderServiceProviderAPI getServiceProvider() {
		ResourceProviderServiceProviderAPI service = null;

		// get ResourceProvider bean from Spring context
		try {
			// The bean is fetched by name and needs the Spring context to have been loaded
			// earlier, either by the factory or by the no-argument constructor.
			service = (ResourceProviderServiceProviderAPI) ResourceProviderServiceSpringContext.getContext().getBean("ResourceProviderServiceProvider");
		} catch (BeansException e) {
			// BeansException is caught first because it is more specific; any other failure, such
			// as an unloaded context, falls to the generic handler below.
			String message = "'ResourceProviderService' Provider is currently not availble OR does not exist - "
					+ "BeansException : " + e.getMessage();
			throw new ProducerConfigurationException(message);
		} catch (Exception e) {
			String message = "Failed to load 'ResourceProviderService' context - "
					+ "Exception : " + e.getMessage();
			throw new ProducerConfigurationException(message);
		}
		
		// create the T24ServiceCallBack implementation and set against ResourceProvider
		T24ServiceCallBack serviceCallBack = new T24ServiceCallBackImpl(getUserDetails());
		// The callback is set on the bean before returning, so the query that follows runs with
		// this producer's configured user.
		service.setServiceCallBack(serviceCallBack);

		return service;
	}

}
