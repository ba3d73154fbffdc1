package com.fendenor.interaction.t24.parser;

import com.fendenor.interaction.core.entity.Entity;
import com.fendenor.interaction.core.entity.EntityMetadata;
import com.fendenor.interaction.core.entity.EntityProperties;
import com.fendenor.interaction.core.entity.EntityProperty;
import com.fendenor.interaction.core.entity.Metadata;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the empty nested skeleton of an entity and locates where each field belongs within it.
 */
public class ParserUtils {
	EntityMetadata metadata;
	
	public ParserUtils(Metadata metadata, String entityName) {
		this.metadata = metadata.getEntityMetadata(entityName);
	}
	
	/**
	 * There are three passes, and their order matters. Simple properties are dropped first.
	 * Complex properties with no group then get top-level lists. Complex properties with a group
	 * are placed last, because they look up the parent list that the second pass created.
	 */
	public Entity createEntity(String entityName) {
		// Create a blank properties object for now
		EntityProperties entityProperties = new EntityProperties();

		// Run through all of the properties that the complete record will use and create the empty nested properties lists/objects
		// Starting with grabbing anything that may need a mv/sv group
		Set<String> originalVocabularyPropertyNames = metadata.getPropertyVocabularyKeySet();
		// Copied because removeAll below must not change the metadata's own set.
		Set<String> vocabularyPropertyNames = new HashSet<String>(originalVocabularyPropertyNames);
		Set<String> processedPropertyNames = new HashSet<String>();
		
		// Go through entity properties and collect the non-complex fields
		for (String propertyName : vocabularyPropertyNames) {
			boolean isComplex = metadata.isPropertyComplex(propertyName);
			if (!isComplex) {
				processedPropertyNames.add(propertyName);
			}
		}
		// Remove simple properties from our list of properties
		vocabularyPropertyNames.removeAll(processedPropertyNames);
		
		// Go through the properties in our vocabulary list and check for multivalue properties and add them as necessary
		// Add empty lists where there should be multivalue groups collections
		processedPropertyNames = new HashSet<String>();
		for (String propertyName : vocabularyPropertyNames) {	
			String groupName = metadata.getPropertyComplexGroup(propertyName);
			boolean isComplex = metadata.isPropertyComplex(propertyName);
			// An empty group name means the property sits directly under the entity.
			if (groupName.isEmpty() && isComplex) {
				List<EntityProperties> entityPropertiesList = new ArrayList<EntityProperties>();
				entityProperties.setProperty(new EntityProperty(propertyName, entityPropertiesList));
				processedPropertyNames.add(propertyName);
			}
		}
		vocabularyPropertyNames.removeAll(processedPropertyNames);
		
		// Go through the rest of the propertes in our vocabulary list and add valuemark groups as necessary
		processedPropertyNames = new HashSet<String>();
		for (String propertyName : vocabularyPropertyNames) {
			String groupName = metadata.getPropertyComplexGroup(propertyName);
			boolean isComplex = metadata.isPropertyComplex(propertyName);
			if (isComplex) {
				// Add an empty valuemark list
				List<EntityProperties> entityPropertiesList = new ArrayList<EntityProperties>();
				// Drill down into the hierarchy and place our empty valuemark list inside our multi value entry
				List<EntityProperties> mvGroupList = (List<EntityProperties>)entityProperties.getProperty(groupName).getValue();
				// Add the first, empty entry to the multivalue group once; every valuemark list goes in it
				if (mvGroupList.isEmpty()) {
					mvGroupList.add(new EntityProperties());
				}
				// Finally set the property to use the empty valuemark list we created earlier
				mvGroupList.get(0).setProperty(new EntityProperty(propertyName, entityPropertiesList));
				processedPropertyNames.add(propertyName);
			}
		}
		vocabularyPropertyNames.removeAll(processedPropertyNames);

		// Finally create the entity to return
		Entity entity = new Entity(entityName, entityProperties);
		return entity;
	}
	
	/**
	 * mv and sv are 1-based. For a field in sv group G under mv group M, with mv=2 and sv=1, this
	 * returns entry 0 of G's list inside entry 1 of M's list.
	 */
	public EntityProperties getEntityPropertiesContaining(String fieldname, int mv, int sv, EntityProperties parentProperties) {
		// If the property is just a simple field, simply return the collection of properties already supplied
		String groupName = metadata.getPropertyComplexGroup(fieldname);
		boolean isSimpleField = groupName.isEmpty();
		if (isSimpleField) {
			return parentProperties;
		}
		// If the field is nested, check what it is nested under
		String mvGroupName = metadata.getPropertyComplexGroup(groupName);
		boolean isMvGroup = mvGroupName.isEmpty();
		// If the group is a mv group (i.e. it doesn't belong to another group)
		if (isMvGroup) {
			List<EntityProperties> groups = (List<EntityProperties>) parentProperties.getProperty(groupName).getValue();
			// At most one entry is appended, so mv may exceed the current size by one at most. An
			// mv below 1 fails on get.
			if (groups.size() < mv) {
				groups.add(new EntityProperties());
			}
			return groups.get(mv - 1);
		} else {
			// If the group has a mv group, retrieve that mvgroup's list of entity properties
			List<EntityProperties> mvGroups = (List<EntityProperties>) parentProperties.getProperty(mvGroupName).getValue();
			//Add entity properties for mv level as necessary
			if (mvGroups.size() < mv) {
				mvGroups.add(new EntityProperties());
			}
			// Now get our mvgroup entity properties
			EntityProperties mvGroup = mvGroups.get(mv - 1);
			// Retrieve the group name's property value as a entityproperties list, adding it as necessary
			EntityProperty entityProperty = mvGroup.getProperty(groupName);
			// Only entry 0 receives an sv list from createEntity, so mv entries added here get
			// their sv list on first use.
			if (entityProperty == null) {
				entityProperty = new EntityProperty(groupName, new ArrayList<EntityProperties>());
				mvGroup.setProperty(entityProperty);
			}
			List<EntityProperties> svGroups = (List<EntityProperties>) mvGroup.getProperty(groupName).getValue();
			// Add entity properties for sv level as necessary
			if (svGroups.size() < sv) {
				svGroups.add(new EntityProperties());
			}
			// Get the sv properties object and return it for the method invoking this to work with
			return svGroups.get(sv - 1);
		}
	}
}
