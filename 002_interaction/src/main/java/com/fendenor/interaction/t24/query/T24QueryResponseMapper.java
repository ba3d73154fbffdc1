package com.fendenor.interaction.t24.query;

import com.fendenor.interaction.odata.exceptions.InvalidResponseException;
import com.fendenor.interaction.odata.t24.T24ProducerConfiguration;
import com.fendenor.interaction.odata.t24.T24Utils;
import com.fendenor.interaction.odata.utils.OdataUtils;
import com.fendenor.services.resourceprovider.data.Row;

import java.util.ArrayList;
import java.util.List;

import org.odata4j.core.OEntities;
import org.odata4j.core.OEntity;
import org.odata4j.core.OEntityKey;
import org.odata4j.core.OLink;
import org.odata4j.core.OProperties;
import org.odata4j.core.OProperty;
import org.odata4j.edm.EdmEntitySet;
import org.odata4j.edm.EdmProperty;
import org.odata4j.producer.EntitiesResponse;
import org.odata4j.producer.Responses;

/**
 * Turns the rows of a T24 enquiry result into OData entities of one entity set, matching column
 * names to model properties by position.
 */
public class T24QueryResponseMapper {

	private T24ProducerConfiguration config;
	private String odataFeed;
	private String t24Enquiry;
	private EdmEntitySet entitySet;
	List<String> t24ColumnNames;
	List<Row> rows;
	private List<EdmProperty> properties;
	private OdataUtils odataUtils;
	private T24Utils t24Utils;

	public T24QueryResponseMapper(T24ProducerConfiguration config, String odataFeed, EdmEntitySet entitySet,
										List<String> columnNames, List<Row> rows) {

		this.config = config;
		
		this.t24Utils = new T24Utils(config);
		this.t24Enquiry = t24Utils.getT24Enquiry(odataFeed);
		
		this.odataFeed = odataFeed;
		this.entitySet = entitySet;
		
		this.t24ColumnNames = columnNames;
		this.rows = rows;

		this.odataUtils = new OdataUtils();

		if ((entitySet.getType() != null) && (entitySet.getType().getProperties() != null)) {
			this.properties = entitySet.getType().getProperties().toList();
		}

	}

	public EntitiesResponse getResponse() {
		
		List<OEntity> entities = new ArrayList<OEntity>();
		if (isQueryResultData()) {
			
			List<OLink> links = new ArrayList<OLink>();
			
			String keyPropertyName = getKeyPropertyName();
			
			int numberRows = rows.size();
			List<String> odataColumnNames = convertT24ColumnNames();
			int numberColumns = odataColumnNames.size();
		
			List<String> edmColumnNames = this.odataUtils.getPropertyNames(this.properties);
			List<String> edmTypeNames = this.odataUtils.getPropertyTypeNames(this.properties);
			
			// FOR EACH ROW OF THE ARRAY (NOTE STARTS FROM 1, NOT 0)
			int rowNo = 1;
			while (rowNo <= numberRows) {
				
				int columnNo = 0;
				String edmName = "";
				String edmTypeName = "";
				String edmValue = "";
				String keyValue = "";
				
				try {
					// CREATE A NEW LIST OF PROPERTIES FOR A RESPONSE ENTITY
					ArrayList<OProperty<?>> properties = new ArrayList<OProperty<?>>();
					
					// FOR EACH COLUMN OF THIS ROW
					Row row = rows.get(rowNo - 1);
					String[] columnValues = row.getValues();
					
					// Each row must carry exactly one value per column name. A mismatch is thrown
					// here and rewrapped below with the row number.
					if (columnValues.length != numberColumns) {
						throw new InvalidResponseException("Incorrect number of column values"
								+" : Received " + columnValues.length 
								+ ", Expected " + numberColumns);
					}
		
					columnNo = 1;
					
					while (columnNo <= numberColumns){
		
						// CHECK IF THE COLUMN IS IN MODEL (i.e. the metadata document)
						edmName = odataColumnNames.get(columnNo - 1);
						// Columns with no matching property in the metadata are skipped without
						// being reported.
						int propertyIndex = edmColumnNames.indexOf(edmName);
						if (propertyIndex != -1) {
							
							// GET THE EDM TYPE OF THE VALUE
							edmTypeName = edmTypeNames.get(propertyIndex);
							
							// GET THE EDM VALUE FROM THE T24 RESPONSE VALUE
							edmValue = getEdmValue(columnValues[columnNo - 1], edmTypeName);
							
							// ADD THE PROPERTY TO A LIST OF PROPERTIES
							properties.add(OProperties.parseSimple(edmName, edmTypeName, edmValue));
							
							// GET KEY PROPERTY VALUE
							if (edmName.equals(keyPropertyName)) {
								// The key takes the raw T24 value, not the one adjusted by
								// getEdmValue.
								keyValue = columnValues[columnNo - 1];
							}
						}
						columnNo++;
					}
		
					// CREATE A NEW ENTITY
					OEntityKey entityKey = OEntityKey.create(keyValue);
					OEntity entity = OEntities.create(this.entitySet, entityKey, properties, links);
							
					// ADD THE ENTITY TO A LIST OF ENTITIES
					entities.add(entity);
		
					// MOVE TO THE NEXT ROW
					rowNo++;
				} catch (Exception e) {
					// Any failure in one row ends the whole response. Column 0 means the row
					// failed before the column loop started.
					throw new InvalidResponseException("Invalid data returned from T24.  Row = " 
						+ rowNo + ", Column = " + columnNo
						+ ", Key = " + keyValue + ", Name = " + edmName + ", Type = " + edmTypeName + ", Value = " + edmValue
						+ ". Exception : " + e.getMessage());
				}
			}
		}
		
		// SEND THE RESPONSE
		return Responses.entities(entities, this.entitySet, null, null);
	}

	protected String getKeyPropertyName() {
		List<String> keys = odataUtils.getEntityKeys(this.entitySet);
		if (keys.size() == 0) {
			// With no declared key, ID is assumed. With several keys, only the first is used.
			return "ID";
		} 
		else { 
			return keys.get(0);
		}
		
	}
	
	protected void setOdataUtils(OdataUtils odataUtils) {
		this.odataUtils = odataUtils;
	}
	
	private boolean isQueryResultData() {
		// A null or empty row list yields an empty entity list, not an error.
		if ((rows == null) || (rows.size() <= 0)) {
			return false;
		}

		return true;
	}
	
	private List<String> convertT24ColumnNames() {
		ArrayList<String> odataColumnNames = new ArrayList<String>();
		for (int columnNo = 1; columnNo <= t24ColumnNames.size(); columnNo++) {
			// Position is kept so that the converted names line up with each row's values.
			String odataName = t24Utils.getOdataProperty(t24Enquiry, t24ColumnNames.get(columnNo - 1));
			odataColumnNames.add(odataName);
		}
		
		return odataColumnNames;
	}
	
	/**
	 * Ensure the value has the correct form for its EDM type
	 * 
	 * @param t24Value
	 * @param edmTypeName
	 * @return the edmValue
	 */
	private String getEdmValue(String t24Value, String edmTypeName) {
		String edmValue = t24Value;
		if (this.odataUtils.isEdmTypeNumeric(edmTypeName)) {
			// A numeric property with a null or empty value is sent as 0 instead.
			if ((edmValue == null) || edmValue.equals("")) {
				edmValue = "0";
			}
			else {
				// Zap out any thousand commas
				if (edmTypeName.equals("Edm.Decimal")) {
					// Thousand separators are removed for Edm.Decimal only, so 1,234.50 becomes
					// 1234.50.
					edmValue = edmValue.replace(",", "");
				}
			}
		}
		return edmValue;
	}

}
