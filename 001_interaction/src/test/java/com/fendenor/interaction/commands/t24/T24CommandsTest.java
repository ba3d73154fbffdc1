/*
 * Tests each T24 command by running it on a fresh context and asserting its Result, then checks
 * the effect through T24GetCommand. A stored customer must come back with an Id property and the
 * same nested Addresses and Phones data. A missing id must fail, and a deleted record must no
 * longer be readable. Each test uses its own id, C1 to C8, so records kept from one test cannot
 * change another test's outcome. The last three tests check that T24Configuration supplies user
 * details and that configuration errors surface as ServiceConfigurationException.
 */
package com.fendenor.interaction.commands.t24;

import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.interaction.core.command.InteractionCommand;
import com.fendenor.interaction.core.command.InteractionCommand.Result;
import com.fendenor.interaction.core.command.InteractionContext;
import com.fendenor.interaction.core.entity.Entity;
import com.fendenor.interaction.core.entity.EntityMetadata;
import com.fendenor.interaction.core.entity.EntityProperties;
import com.fendenor.interaction.core.entity.EntityProperty;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.core.resource.EntityResource;
import com.fendenor.interaction.t24.T24Configuration;
import com.fendenor.soa.services.data.T24UserDetails;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Runs each command through its public constructor against the T24 stand-in, as the interaction
 * runtime would. Customer has the multi-value group Addresses holding the sub-value group Phones.
 */
public class T24CommandsTest {
	public static final String ENTITY = "Customer";
	/**
	 * Property order here is the order the read-back rebuilds, not the order customer() set:
	 * Addresses comes before Mnemonic, and in the first address Phones comes before Street. The
	 * text is left unclosed so that callers append ", Id=<id>]" or just "]".
	 */
	public static final String READ_BACK = "Customer[Addresses=[[Phones=[[Phone=p1], [Phone=p2]], Street=1 High St], "
			+ "[Street=2 Bank Ln, Phones=[[Phone=p3]]]], Mnemonic=SMITHJ";

	/**
	 * Builds new metadata on each call, so a test that adds vocabulary, as T24ParserTest does with
	 * Emails, changes only its own copy.
	 */
	public static Metadata metadata() {
		EntityMetadata customer = new EntityMetadata();
		customer.setPropertyVocabulary("Mnemonic", "", false);
		customer.setPropertyVocabulary("Addresses", "", true);
		customer.setPropertyVocabulary("Street", "Addresses", false);
		customer.setPropertyVocabulary("Phones", "Addresses", true);
		customer.setPropertyVocabulary("Phone", "Phones", false);
		Metadata metadata = new Metadata();
		metadata.setEntityMetadata(ENTITY, customer);
		return metadata;
	}

	public static Entity customer() {
		EntityProperties properties = new EntityProperties();
		properties.setProperty(new EntityProperty("Mnemonic", "SMITHJ"));
		properties.setProperty(new EntityProperty("Addresses", Arrays.asList(
				entry("Street", "1 High St", "Phones", Arrays.asList(entry("Phone", "p1"), entry("Phone", "p2"))),
				entry("Street", "2 Bank Ln", "Phones", Arrays.asList(entry("Phone", "p3"))))));
		return new Entity(ENTITY, properties);
	}

	/**
	 * Reads the arguments as name, value pairs: entry("Street", "1 High St", "Phones", list) gives
	 * two properties. An odd count throws ArrayIndexOutOfBoundsException at the last name, and a
	 * name that is not a String throws ClassCastException.
	 */
	public static EntityProperties entry(Object... namesAndValues) {
		EntityProperties entry = new EntityProperties();
		for (int index = 0; index < namesAndValues.length; index += 2) {
			entry.setProperty(new EntityProperty((String) namesAndValues[index], namesAndValues[index + 1]));
		}
		return entry;
	}

	/**
	 * Returns the context so that callers can inspect the resource the command left in it.
	 */
	private InteractionContext run(InteractionCommand command, String id, Entity entity, Result expected) {
		InteractionContext ctx = new InteractionContext(id);
		if (entity != null) {
			ctx.setResource(new EntityResource<Entity>(entity));
		}
		assertEquals(expected, command.execute(ctx));
		return ctx;
	}

	/**
	 * The store command must put the id into its returned entity as an Id property. A Get must
	 * then read back the whole customer with Id last, e.g. for C1 the text READ_BACK + ", Id=C1]".
	 */
	private void assertStoredAndReadBack(InteractionCommand store, String id) throws ServiceConfigurationException {
		assertEquals(id, ((Entity) run(store, id, customer(), Result.SUCCESS).getResource().getEntity())
				.getProperties().getProperty("Id").getValue());
		InteractionContext ctx = run(new T24GetCommand(ENTITY, metadata()), id, null, Result.SUCCESS);
		assertEquals(READ_BACK + ", Id=" + id + "]", ctx.getResource().getEntity().toString());
	}

	/**
	 * Stores a customer under the id first, so the command must succeed on an existing record and
	 * fail on "NO." + id, which no test stores.
	 */
	private void assertActsOnExistingRecordOnly(InteractionCommand command, String id) throws ServiceConfigurationException {
		run(new T24InputCommand(ENTITY, metadata()), id, customer(), Result.SUCCESS);
		run(command, id, null, Result.SUCCESS);
		run(command, "NO." + id, null, Result.FAILURE);
	}

	@Test
	public void testInputThenGet() throws Exception {
		assertStoredAndReadBack(new T24InputCommand(ENTITY, metadata()), "C1");
	}

	@Test
	public void testHoldThenGet() throws Exception {
		assertStoredAndReadBack(new T24HoldCommand(ENTITY, metadata()), "C2");
	}

	@Test
	public void testGetMissingRecordFails() throws Exception {
		// A failed Get must leave the context without a resource.
		assertNull(run(new T24GetCommand(ENTITY, metadata()), "MISSING", null, Result.FAILURE).getResource());
	}

	@Test
	public void testDelete() throws Exception {
		assertActsOnExistingRecordOnly(new T24DeleteCommand(ENTITY, metadata()), "C3");
		// After a successful Delete the same id must no longer be readable.
		run(new T24GetCommand(ENTITY, metadata()), "C3", null, Result.FAILURE);
	}

	@Test
	public void testAuthorise() throws Exception {
		assertActsOnExistingRecordOnly(new T24AuthoriseCommand(ENTITY, metadata()), "C4");
	}

	@Test
	public void testReverse() throws Exception {
		assertActsOnExistingRecordOnly(new T24ReverseCommand(ENTITY, metadata()), "C5");
	}

	@Test
	public void testRestore() throws Exception {
		assertActsOnExistingRecordOnly(new T24RestoreCommand(ENTITY, metadata()), "C6");
	}

	@Test
	public void testVerify() throws Exception {
		assertActsOnExistingRecordOnly(new T24VerifyCommand(ENTITY, metadata()), "C7");
	}

	@Test
	public void testAuditorReview() throws Exception {
		assertActsOnExistingRecordOnly(new T24AuditorReviewCommand(ENTITY, metadata()), "C8");
	}

	@Test
	public void testConfiguration() throws Exception {
		T24Configuration config = T24Configuration.getInstance();
		assertEquals("INPUTT", config.getUserDetails().getUser());
		assertEquals("123456", config.getUserDetails().getPassword());
	}

	/**
	 * Only getUserDetails throws here, so the test expects the T24Command constructor to report
	 * that IllegalStateException as ServiceConfigurationException.
	 */
	@Test(expected = ServiceConfigurationException.class)
	public void testServiceFailureFailsCommand() throws Exception {
		new T24Command(ENTITY, metadata(), new T24Configuration("src/main/resources/T24.properties") {
			public T24UserDetails getUserDetails() {
				throw new IllegalStateException("no user");
			}
		});
	}

	@Test(expected = ServiceConfigurationException.class)
	public void testConfigurationFileNotFound() throws Exception {
		// A path with no file behind it must already make the constructor throw.
		new T24Configuration("missing/T24.properties");
	}
}
