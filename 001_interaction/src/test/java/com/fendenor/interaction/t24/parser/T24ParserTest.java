/*
 * Checks the T24 parser classes against the shared Customer from T24CommandsTest. EntityParser
 * must flatten the nested entity into fields with mv and sv positions, and FieldParser must nest
 * such fields back into an entity. The FieldParser tests also cover unmapped fields, a second
 * complex group and an empty field list.
 */
package com.fendenor.interaction.t24.parser;

import com.fendenor.interaction.commands.exceptions.InvalidFieldsException;
import com.fendenor.interaction.commands.t24.T24CommandsTest;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.services.resourceprovider.data.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The mv/sv positions a Customer's fields get, and how fields are nested back into an entity.
 */
public class T24ParserTest {

	@Test
	public void testEntityParserPositions() throws Exception {
		// Each field is written as "name mv.sv value". Mnemonic, being top level, gets 1.1. The
		// second address gives mv 2 to its Street and to its Phone. The first address's two phones
		// share mv 1 and take sv 1 and 2. Phone's field name carries a ".1" suffix, while Street
		// and Mnemonic appear upper-cased without one.
		List<String> fields = new ArrayList<String>();
		for (Field field : new EntityParser(T24CommandsTest.metadata(), T24Configuration.getInstance(), T24CommandsTest.customer()).parse()) {
			fields.add(field.getName() + " " + field.getMv() + "." + field.getSv() + " " + field.getValue());
		}
		assertEquals(Arrays.asList("MNEMONIC 1.1 SMITHJ", "STREET 1.1 1 High St", "PHONE.1 1.1 p1", "PHONE.1 1.2 p2",
				"STREET 2.1 2 Bank Ln", "PHONE.1 2.1 p3"), fields);
	}

	@Test
	public void testFieldParserNesting() throws Exception {
		// UNMAPPED matches no vocabulary property and must be dropped, so the rebuilt entity
		// prints as READ_BACK closed with "]" and with no Id.
		List<Field> fields = Arrays.asList(new Field("MNEMONIC", 1, 1, "SMITHJ"), new Field("STREET", 1, 1, "1 High St"),
				new Field("PHONE.1", 1, 1, "p1"), new Field("PHONE.1", 1, 2, "p2"), new Field("STREET", 2, 1, "2 Bank Ln"),
				new Field("PHONE.1", 2, 1, "p3"), new Field("UNMAPPED", 1, 1, "dropped"));
		assertEquals(T24CommandsTest.READ_BACK + "]", new FieldParser(T24CommandsTest.metadata(), T24Configuration.getInstance(),
				T24CommandsTest.ENTITY, fields).parse().toString());
	}

	@Test
	public void testFieldParserTwoValueMarkGroups() throws Exception {
		Metadata metadata = T24CommandsTest.metadata();
		// Adding a second complex group, Emails, under Addresses must not split the single STREET
		// field into more than one Addresses entry.
		metadata.getEntityMetadata(T24CommandsTest.ENTITY).setPropertyVocabulary("Emails", "Addresses", true);
		assertEquals(1, ((List<?>) new FieldParser(metadata, T24Configuration.getInstance(), T24CommandsTest.ENTITY,
				Arrays.asList(new Field("STREET", 1, 1, "1 High St"))).parse().getProperties().getProperty("Addresses").getValue()).size());
	}

	@Test(expected = InvalidFieldsException.class)
	public void testFieldParserNoFields() throws Exception {
		// An empty field list must fail in the FieldParser constructor, before parse is ever
		// called.
		new FieldParser(T24CommandsTest.metadata(), T24Configuration.getInstance(), T24CommandsTest.ENTITY, new ArrayList<Field>());
	}
}
