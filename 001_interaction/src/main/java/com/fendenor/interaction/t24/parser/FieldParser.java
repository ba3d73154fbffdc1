package com.fendenor.interaction.t24.parser;

import com.fendenor.interaction.commands.exceptions.InvalidFieldsException;
import com.fendenor.interaction.commands.exceptions.InvalidMetadataException;
import com.fendenor.interaction.core.entity.Entity;
import com.fendenor.interaction.core.entity.EntityMetadata;
import com.fendenor.interaction.core.entity.EntityProperties;
import com.fendenor.interaction.core.entity.EntityProperty;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.interaction.t24.T24Utils;
import com.fendenor.services.resourceprovider.data.Field;

import java.util.List;

/**
 * Rebuilds an Entity from a flat Field list, the reverse of EntityParser.
 */
public class FieldParser {
	private EntityMetadata metadata;
	List<Field> fields;
	private String entityName;
	private T24Configuration config;
	String configName;
	private T24Utils t24Utils;
	private ParserUtils parserUtils;
	
	public FieldParser(Metadata metadata, T24Configuration config, String entityName, List<Field> fields) throws InvalidMetadataException, InvalidFieldsException {
		
		if (metadata == null) {
			throw new InvalidMetadataException("Metatdata is empty.  Unable to parse Fields");
		}
		// A null or empty field list is rejected up front. entityName and config are not checked
		// here.
		if (fields == null || fields.size() == 0) {
			throw new InvalidFieldsException("No field data supplied.  Unable to parse Fields");
		}
		
		this.metadata = metadata.getEntityMetadata(entityName);
		this.entityName = entityName;
		this.fields = fields;
		this.config = config;
		this.t24Utils = new T24Utils(this.config);
		this.parserUtils = new ParserUtils(metadata, entityName);
		// The T24 application name, used below to map each T24 field name back to an OData
		// property name.
		this.configName = t24Utils.getT24Application(entityName);
	}
	
	public Entity parse() {
		// First create an entity to add parsed fields to
		// Also get a reference to the top-level entity properties so fields can be nested accordingly
		Entity entity = parserUtils.createEntity(entityName);
		EntityProperties mainEntityProperties = entity.getProperties();
		// Go through the list of fields that has been supplied
		for (Field field : fields) {
			// Compare the field name as per the config with the entity (metadata) to figure out where the field belongs
			String fieldname = t24Utils.getOdataProperty(configName, field.getName());
			String fieldValue = field.getValue();
			// Fields whose name maps to an empty property name are dropped.
			if (!fieldname.isEmpty()) {
				// Based on the mv and sv values, nest the field properly
				int mv = field.getMv();
				int sv = field.getSv();
				// Fields are placed in list order. Each field's mv and sv may be at most one past
				// the entries already present in its group.
				EntityProperties entityPropertiesToAddTo = parserUtils.getEntityPropertiesContaining(fieldname, mv, sv, mainEntityProperties);
				entityPropertiesToAddTo.setProperty(new EntityProperty(fieldname, fieldValue));
			}
		}
		return entity;
	}
}
