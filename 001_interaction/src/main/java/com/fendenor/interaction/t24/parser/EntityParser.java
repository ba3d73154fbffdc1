package com.fendenor.interaction.t24.parser;

import com.fendenor.interaction.commands.exceptions.FieldNestLevelException;
import com.fendenor.interaction.commands.exceptions.InvalidEntityException;
import com.fendenor.interaction.commands.exceptions.InvalidMetadataException;
import com.fendenor.interaction.commands.exceptions.UnknownPropertyTypeException;
import com.fendenor.interaction.core.entity.Entity;
import com.fendenor.interaction.core.entity.EntityMetadata;
import com.fendenor.interaction.core.entity.EntityProperties;
import com.fendenor.interaction.core.entity.EntityProperty;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.interaction.t24.T24Utils;
import com.fendenor.services.resourceprovider.data.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Flattens an Entity into a list of Fields, each tagged with 1-based mv and sv positions. The
 * returned list is this parser's own list, and each parse() call appends to it.
 */
public class EntityParser {
	private EntityMetadata metadata;
	private Entity entity;
	private String entityName;
	private T24Configuration config;
	private T24Utils t24Utils;
	private List<Field> fields;
	
	public EntityParser(Metadata metadata, T24Configuration config, Entity entity) throws InvalidMetadataException, InvalidEntityException {
		if (metadata == null) {
			throw new InvalidMetadataException("Metatdata is empty.  Unable to parse Entity");
		}
		if (entity == null) {
			throw new InvalidEntityException("Entity is empty.  Unable to parse Entity");
		}
		
		// Metadata is looked up by the entity's name; every complex/simple decision below uses
		// this lookup.
		this.metadata = metadata.getEntityMetadata(entity.getName());
		this.entity = entity;
		this.entityName = entity.getName();
		this.config = config;
		this.t24Utils = new T24Utils(this.config);
		this.fields = new ArrayList<Field>();
	}
	
	/**
	 * Parsing starts at top level with mv and sv both 1, so top-level fields come out as (1,1).
	 */
	public List<Field> parse() throws FieldNestLevelException, UnknownPropertyTypeException {
		
		// Get the collection of properties from the base of the entity we're parsing
		EntityProperties entityProps = entity.getProperties();
		// The main pieces of the entity are parsed, including any nested fields
		parseProperties(entityProps, ParserConstants.FIELD_LEVEL, 1, 1);
		
		return fields;
	}

	/**
	 * level is the nesting depth (FIELD_LEVEL, MV_LEVEL, SV_LEVEL). mv and sv carry the positions
	 * inherited from enclosing lists down to nested simple fields.
	 */
	private void parseProperties(EntityProperties entityProps, int level, int mv, int sv) throws FieldNestLevelException, UnknownPropertyTypeException {
		// Iterate through all properties of the current entity property (e.g. EntityProperties)
		Map<String, EntityProperty> properties = entityProps.getProperties();  
		for (Map.Entry<String, EntityProperty> property : properties.entrySet()) {
			// Get the name and value of the property
			String propertyName = property.getKey();			
			EntityProperty propertyValue = property.getValue();
			
			// Determine if this property is a simple field to be parsed
			boolean isComplex = metadata.isPropertyComplex(propertyName);
			// A complex value is cast to List<EntityProperties> and parsed one level deeper. A
			// complex property at top level yields MV_LEVEL; a complex property inside that yields
			// SV_LEVEL.
			if (!isComplex) {
			// If the property isn't complex, simply create a single/multi/sub value field
				parsePropertySimpleField(propertyValue, level, mv, sv);
			} else if (isComplex) {
			// If the property is complex grab the property's value and parse the list for fields
				parsePropertyComplexList((List<EntityProperties>) propertyValue.getValue(), level+1, mv, sv);
			} else {
			// A property should either be simple or complex and always has a value.  If in doubt raise an exception
				throw new UnknownPropertyTypeException("Unable to establish type of property to parse");
			}
		}
	}

	/**
	 * The property name is mapped to its T24 field name. level decides which positions are kept; a
	 * level past SV_LEVEL throws.
	 */
	private void parsePropertySimpleField(EntityProperty property, int level, int mv, int sv) throws FieldNestLevelException { 			
		String fieldName = t24Utils.getT24Field(entityName, property.getName());
		String fieldValue = metadata.getPropertyValueAsString(property);
		
		if (level == ParserConstants.FIELD_LEVEL) {
    		fields.add(FieldUtils.createSingleValueField(fieldName, fieldValue));
		} else if (level == ParserConstants.MV_LEVEL) {
			fields.add(FieldUtils.createMultiValueField(fieldName, mv, fieldValue));
		} else if (level == ParserConstants.SV_LEVEL) {
    		fields.add(FieldUtils.createSubValueField(fieldName, mv, sv, fieldValue));
		} else {
			throw new FieldNestLevelException("Unable to parse below sub-value");
		}
	}

	/**
	 * List indexes are 0-based and positions 1-based, hence index+1. At MV_LEVEL only mv changes.
	 * At SV_LEVEL only sv changes and mv is inherited. For example, the 3rd entry of an SV list
	 * inside the 2nd MV entry gives mv=2, sv=3. Lists at any other level produce no fields.
	 */
	private void parsePropertyComplexList(List<EntityProperties> propertyList, int level, int mv, int sv) throws FieldNestLevelException, UnknownPropertyTypeException {
		for (int index = 0 ; index < propertyList.size() ; index++) {
			
			if (level == ParserConstants.MV_LEVEL) {
				parseProperties(propertyList.get(index), level, index+1, sv);
			} else if (level == ParserConstants.SV_LEVEL) {
				parseProperties(propertyList.get(index), level, mv, index+1);
			}
		}
	}
}
