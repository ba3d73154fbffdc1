/*
 * Runs each T24 command once on a fresh context and prints the command's class name, HTTP method,
 * id and Result, plus any entity the context holds after the call. The commands share only the one
 * Metadata object, so the order of calls in main matters. Get, Authorise, Verify, Reverse, Restore
 * and AuditorReview act on 100100 after Input has sent it a customer. Delete acts on 100200 after
 * Hold has sent one. The closing Get asks for 999999, which no earlier call stores.
 */
package com.fendenor.interaction.example;

import com.fendenor.interaction.commands.t24.T24AuditorReviewCommand;
import com.fendenor.interaction.commands.t24.T24AuthoriseCommand;
import com.fendenor.interaction.commands.t24.T24DeleteCommand;
import com.fendenor.interaction.commands.t24.T24GetCommand;
import com.fendenor.interaction.commands.t24.T24HoldCommand;
import com.fendenor.interaction.commands.t24.T24InputCommand;
import com.fendenor.interaction.commands.t24.T24RestoreCommand;
import com.fendenor.interaction.commands.t24.T24ReverseCommand;
import com.fendenor.interaction.commands.t24.T24VerifyCommand;
import com.fendenor.interaction.core.command.InteractionCommand;
import com.fendenor.interaction.core.command.InteractionContext;
import com.fendenor.interaction.core.entity.Entity;
import com.fendenor.interaction.core.entity.EntityMetadata;
import com.fendenor.interaction.core.entity.EntityProperties;
import com.fendenor.interaction.core.entity.EntityProperty;
import com.fendenor.interaction.core.entity.Metadata;
import com.fendenor.interaction.core.resource.EntityResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the part of the interaction runtime, which is not part of this program: builds the
 * metadata of a Customer, makes each command through its public constructor, runs it on a context
 * and prints what comes back. Addresses is a multi-value group; Phones, a sub-value group inside it.
 */
public class T24CommandsExample {
	private static final String ENTITY = "Customer";

	public static void main(String[] args) throws Exception {
		// The second argument names the complex property an entry belongs to, so Street and Phones
		// sit inside each Addresses entry and Phone inside each Phones entry; the third argument
		// marks the properties whose value is a List of entries.
		EntityMetadata customer = new EntityMetadata();
		customer.setPropertyVocabulary("Mnemonic", "", false);
		customer.setPropertyVocabulary("ShortName", "", false);
		customer.setPropertyVocabulary("Addresses", "", true);
		customer.setPropertyVocabulary("Street", "Addresses", false);
		customer.setPropertyVocabulary("Phones", "Addresses", true);
		customer.setPropertyVocabulary("Phone", "Phones", false);
		Metadata metadata = new Metadata();
		metadata.setEntityMetadata(ENTITY, customer);

		// Only Input and Hold are given an entity; every other command gets just the id, so its
		// context starts with no resource.
		run(new T24InputCommand(ENTITY, metadata), "100100", customer("SMITHJ", "John Smith"));
		run(new T24GetCommand(ENTITY, metadata), "100100", null);
		run(new T24AuthoriseCommand(ENTITY, metadata), "100100", null);
		run(new T24VerifyCommand(ENTITY, metadata), "100100", null);
		run(new T24ReverseCommand(ENTITY, metadata), "100100", null);
		run(new T24RestoreCommand(ENTITY, metadata), "100100", null);
		run(new T24AuditorReviewCommand(ENTITY, metadata), "100100", null);
		run(new T24HoldCommand(ENTITY, metadata), "100200", customer("JONESM", "Mary Jones"));
		run(new T24DeleteCommand(ENTITY, metadata), "100200", null);
		run(new T24GetCommand(ENTITY, metadata), "999999", null);
	}

	/**
	 * Addresses holds a List of two entries, the first with two Phones entries and the second with
	 * one, matching the nesting the vocabulary declares.
	 */
	private static Entity customer(String mnemonic, String shortName) {
		EntityProperties properties = new EntityProperties();
		properties.setProperty(new EntityProperty("Mnemonic", mnemonic));
		properties.setProperty(new EntityProperty("ShortName", shortName));
		properties.setProperty(new EntityProperty("Addresses", Arrays.asList(
				address("1 High Street", "0161 496 0001", "07700 900001"), address("2 Bank Lane", "0161 496 0002"))));
		return new Entity(ENTITY, properties);
	}

	/**
	 * Each phone becomes its own EntityProperties holding a single Phone property, so Phones has
	 * one entry per phone; with no phones given it would be an empty list.
	 */
	private static EntityProperties address(String street, String... phones) {
		List<EntityProperties> phoneList = new ArrayList<EntityProperties>();
		for (String phone : phones) {
			EntityProperties phoneProperties = new EntityProperties();
			phoneProperties.setProperty(new EntityProperty("Phone", phone));
			phoneList.add(phoneProperties);
		}
		EntityProperties address = new EntityProperties();
		address.setProperty(new EntityProperty("Street", street));
		address.setProperty(new EntityProperty("Phones", phoneList));
		return address;
	}

	/**
	 * The same context is read back after execute, so the printout shows whatever resource the
	 * command left there, or only the result when the context holds none.
	 */
	private static void run(InteractionCommand command, String id, Entity entity) {
		InteractionContext ctx = new InteractionContext(id);
		if (entity != null) {
			ctx.setResource(new EntityResource<Entity>(entity));
		}
		InteractionCommand.Result result = command.execute(ctx);
		System.out.println(command.getClass().getSimpleName() + " " + command.getMethod() + " " + id + ": " + result
				+ (ctx.getResource() == null ? "" : " " + ctx.getResource().getEntity()));
	}
}
