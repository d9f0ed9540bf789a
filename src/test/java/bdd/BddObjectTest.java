/*
 * Integration tests for BddObject that drive each public call against the live test database and
 * check the stored rows, the built SQL text and the error messages. Every test begins with
 * chargerSchema, then uses inserer to add months through BddObject itself, so the generated keys
 * follow the sequence from 1. Some tests set AND or OR conditions on Mois before running the
 * matching count and select. autresConnexions and noms turn database state and results into plain
 * values that the assertions compare.
 */
package bdd;

import static org.junit.Assert.*;

import annotation.FieldMapping;
import annotation.PrimaryKey;
import annotation.Table;
import database.ConnexionBdd;
import exec.Main;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import mapping.Mois;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test runs against the real PostgreSQL (user postgres, database test) with a null
 * connection, after mois.sql has emptied table mois and sequence id_mois.
 */
public class BddObjectTest {
	static final String USER = "postgres", MDP = "", BASE = "test";

	/**
	 * Each mapping class breaks one rule: SansTable lacks Table, SansId has Table without an id,
	 * DeuxCles has two PrimaryKey fields, and Absente names a table the database does not have.
	 */
	static class SansTable { @FieldMapping(columnName = "a") String a; }
	@Table(tableName = "mois") static class SansId { @FieldMapping(columnName = "a") String a; }
	@Table(tableName = "mois") static class DeuxCles { @PrimaryKey String a; @PrimaryKey String b; }
	@Table(tableName = "absente") static class Absente { @FieldMapping(columnName = "a") String a; }

	@Before
	public void chargerSchema() throws Exception {
		// The script is read from the test classpath root and run in a single execute call;
		// without it, expected keys such as MOIS000001 would depend on earlier tests.
		executer(new String(getClass().getResourceAsStream("/mois.sql").readAllBytes(), "UTF-8"));
	}

	static void executer(String sql) throws Exception {
		try (Connection con = ConnexionBdd.connexionPostgress(USER, MDP, BASE)) { con.createStatement().execute(sql); }
	}

	/**
	 * Returns the same object so the caller can read the key that insert writes back into id_mois.
	 */
	static Mois inserer(String nom) throws Exception {
		Mois mois = new Mois();
		mois.setNom_mois(nom);
		BddObject.insert(null, mois, USER, MDP, BASE);
		return mois;
	}

	// Client connections to the test database other than this one, once those being closed are gone
	static int autresConnexions() throws Exception {
		try (Connection con = ConnexionBdd.connexionPostgress(USER, MDP, BASE)) {
			PreparedStatement stat = con.prepareStatement("select count(*) from pg_stat_activity where datname = ? and backend_type = 'client backend' and pid <> pg_backend_pid()");
			stat.setString(1, BASE);
			// A closed connection's backend can stay visible for a moment, so the count is retried
			// up to 51 times, 100 ms apart, about 5 seconds, and the last count is returned.
			for (int essai = 0; ; essai++) {
				ResultSet res = stat.executeQuery();
				res.next();
				if (res.getInt(1) == 0 || essai == 50) return res.getInt(1);
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Builds "id name;" per entry, for example "MOIS000001 Janvier;"; every element must be a Mois
	 * or the cast fails.
	 */
	static String noms(Object[] mois) {
		StringBuilder result = new StringBuilder();
		for (Object m : mois) result.append(((Mois) m).getId_mois()).append(" ").append(((Mois) m).getNom_mois()).append(";");
		return result.toString();
	}

	@Test
	public void insertTireLaCleDeLaSequence() throws Exception {
		assertEquals("MOIS000001", inserer("Janvier").getId_mois());
		assertEquals("MOIS000002", inserer("Fevrier").getId_mois());
		try (Connection con = ConnexionBdd.connexionPostgress(USER, MDP, BASE)) {
			ResultSet res = con.createStatement().executeQuery("select mois from mois where id_mois = 'MOIS000002'");
			assertTrue(res.next());
			assertEquals("Fevrier", res.getString(1));
			// A Mois with no name is inserted, so the third key's mois column must hold SQL null.
			BddObject.insert(null, new Mois(), USER, MDP, BASE);
			res = con.createStatement().executeQuery("select mois is null from mois where id_mois = 'MOIS000003'");
			assertTrue(res.next() && res.getBoolean(1));
		}
	}

	@Test
	public void countAllFromBddCompteLesLignes() throws Exception {
		inserer("Janvier");
		inserer("Fevrier");
		assertEquals(2, BddObject.countAllFromBdd(null, Mois.class, USER, MDP, BASE));
	}

	@Test
	public void selectAllFromBddRemplitChaqueMois() throws Exception {
		inserer("Janvier");
		inserer("Fevrier");
		assertEquals("MOIS000001 Janvier;MOIS000002 Fevrier;", noms(BddObject.selectAllFromBdd(null, Mois.class, USER, MDP, BASE)));
		assertThrows(SQLException.class, () -> BddObject.selectAllFromBdd(null, Absente.class, USER, MDP, BASE));
		assertEquals(0, autresConnexions());
	}

	@Test
	public void findByIdTrouveLaLigneOuNull() throws Exception {
		inserer("Janvier");
		inserer("Fevrier");
		assertEquals("Fevrier", ((Mois) BddObject.findById(null, Mois.class, "MOIS000002", USER, MDP, BASE)).getNom_mois());
		assertNull(BddObject.findById(null, Mois.class, "MOIS000009", USER, MDP, BASE));
	}

	/**
	 * The second call on "mois" replaces Mars with Janvier and Fevrier, giving (Janvier or
	 * Fevrier) and (MOIS000002 or MOIS000003); Janvier fails on its id MOIS000001, so only Fevrier
	 * is left. The conditions still apply to the select that runs after the count.
	 */
	@Test
	public void conditionsAndRemplacentLesValeursDUneColonne() throws Exception {
		inserer("Janvier");
		inserer("Fevrier");
		inserer("Mars");
		BddObject.addConditionAnd(Mois.class, "mois", "Mars");
		BddObject.addConditionAnd(Mois.class, "mois", "Janvier", "Fevrier");
		BddObject.addConditionAnd(Mois.class, "id_mois", "MOIS000002", "MOIS000003");
		assertEquals(1, BddObject.countAllFromBddWhereAnd(null, Mois.class, USER, MDP, BASE));
		assertEquals("MOIS000002 Fevrier;", noms(BddObject.selectAllFromWhereAnd(null, Mois.class, USER, MDP, BASE)));
	}

	/**
	 * mois = Janvier or id_mois = MOIS000003 matches rows 1 and 3, so the count is 2.
	 */
	@Test
	public void conditionsOrGardentChaqueColonne() throws Exception {
		inserer("Janvier");
		inserer("Fevrier");
		inserer("Mars");
		BddObject.addConditionOr(Mois.class, "mois", "Janvier");
		BddObject.addConditionOr(Mois.class, "id_mois", "MOIS000003");
		assertEquals(2, BddObject.countAllFromBddWhereOr(null, Mois.class, USER, MDP, BASE));
		assertEquals("MOIS000001 Janvier;MOIS000003 Mars;", noms(BddObject.selectAllFromWhereOr(null, Mois.class, USER, MDP, BASE)));
	}

	/**
	 * Quotes are doubled inside literals and a null field is written as bare null; values in one
	 * group are always joined by or, and the mode argument decides whether groups are joined by
	 * and (1) or or (11).
	 */
	@Test
	public void texteSqlDoubleLesApostrophes() throws Exception {
		Mois mois = new Mois();
		mois.setId_mois("MOIS000001");
		mois.setNom_mois("Ao't");
		assertEquals("(id_mois, mois)", BddObject.colonneInsert(mois));
		assertEquals("('MOIS000001', 'Ao''t')", BddObject.valueInsert(mois));
		mois.setId_mois(null);
		assertEquals("(null, 'Ao''t')", BddObject.valueInsert(mois));
		LinkedHashMap<String, String[]> conditions = new LinkedHashMap<String, String[]>();
		conditions.put("mois", new String[] {"Ao't", "Mai"});
		conditions.put("id_mois", new String[] {"1"});
		assertEquals("(mois='Ao''t' or mois='Mai') and (id_mois='1')", BddObject.createCondition(conditions, 1));
		assertEquals("(mois='Ao''t' or mois='Mai') or (id_mois='1')", BddObject.createCondition(conditions, 11));
	}

	/**
	 * The caller's connection is passed, and the test expects BddObject to leave it open; after
	 * one insert the next key is MOIS000002.
	 */
	@Test
	public void connexionDeLAppelantResteOuverte() throws Exception {
		try (Connection con = ConnexionBdd.connexionPostgress(USER, MDP, BASE)) {
			Mois mois = new Mois();
			mois.setNom_mois("Janvier");
			BddObject.insert(con, mois, USER, MDP, BASE);
			assertEquals(1, BddObject.countAllFromBdd(con, Mois.class, USER, MDP, BASE));
			assertEquals("MOIS000002", BddObject.getNextPrimaryKey(con, Mois.class, USER, MDP, BASE));
			assertFalse(con.isClosed());
		}
	}

	/**
	 * Rows with ids 1, 2 and 3 are inserted directly; Main.main is expected to leave AND
	 * conditions on Mois that match exactly one of them.
	 */
	@Test
	public void mainPoseLesConditionsAnd() throws Exception {
		executer("insert into mois values ('1', 'Janvier'), ('2', 'Fevrier'), ('3', 'Janvier')");
		Main.main(new String[0]);
		assertEquals(1, BddObject.countAllFromBddWhereAnd(null, Mois.class, USER, MDP, BASE));
	}

	/**
	 * Messages are compared exactly, so any change to the wording in BddObject breaks this test.
	 */
	@Test
	public void annotationsManquantesRefusees() throws Exception {
		assertMessage("Annotez votre class de mapping avec Table pour effectuer un count", () -> BddObject.countAllFromBdd(null, SansTable.class, USER, MDP, BASE));
		assertMessage("Indiquer l'id de votre table dans l'annotation Table", () -> BddObject.findById(null, SansId.class, "1", USER, MDP, BASE));
		assertMessage("Il ne doit pas y avoir plusieurs cle primaire dans votre projet", () -> BddObject.getPrimaryKey(new DeuxCles()));
	}

	@Test
	public void nomDeMoisVideRefuse() throws Exception {
		// The setter refuses an empty name; when such a row is loaded, the setter's exception
		// arrives as the cause of the one thrown by selectAllFromBdd.
		assertMessage("Veuillez entrer un nom de mois", () -> new Mois().setNom_mois(""));
		executer("insert into mois values ('1', '')");
		Exception e = assertThrows(Exception.class, () -> BddObject.selectAllFromBdd(null, Mois.class, USER, MDP, BASE));
		assertEquals("Veuillez entrer un nom de mois", e.getCause().getMessage());
	}

	@Test
	public void cleTropLongueNiCompleteeNiCoupee() throws Exception {
		// The next value, 1234567, has seven digits; the key keeps them all, while small values
		// are padded to six digits, as in MOIS000001.
		executer("select setval('id_mois', 1234566)");
		assertEquals("MOIS1234567", BddObject.getNextPrimaryKey(null, Mois.class, USER, MDP, BASE));
	}

	/**
	 * Fails unless the call throws, and then compares the exact message.
	 */
	static void assertMessage(String message, org.junit.function.ThrowingRunnable appel) {
		assertEquals(message, assertThrows(Exception.class, appel).getMessage());
	}
}
