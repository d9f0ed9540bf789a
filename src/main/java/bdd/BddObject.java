/*
 * Maps annotated classes to database tables through reflection and JDBC. The Table annotation on a
 * class gives the table, key column, sequence and key format, and FieldMapping on fields gives the
 * column of each field. Reads build instances row by row with setInField. Inserts take a fresh key
 * from the sequence before writing every mapped field. Filtered reads use the per-class value
 * lists registered with addConditionAnd or addConditionOr in two static maps. Each query method
 * takes an optional Connection: when it is null the method opens one from the user, password and
 * database arguments and closes it in finally, while a caller's connection is left open.
 */
package bdd;

import annotation.FieldMapping;
import annotation.PrimaryKey;
import annotation.Table;

import database.ConnexionBdd;

import general.General;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BddObject {
	/**
	 * Per mapping class, each column name maps to the values it may equal; the count and select
	 * methods named WhereAnd read this map and join its columns with and.
	 */
	private static HashMap<Class<?>,HashMap<String,String[]>> conditionsAnd = new HashMap<Class<?>,HashMap<String,String[]>>();
	/**
	 * Same shape as conditionsAnd, read by the WhereOr methods, which join the columns with or.
	 */
	private static HashMap<Class<?>,HashMap<String,String[]>> conditionsOr = new HashMap<Class<?>,HashMap<String,String[]>>();
	
	private static HashMap<Class<?>, HashMap<String, String[]>> getConditionsAnd() {
		return conditionsAnd;
	}

	private static HashMap<Class<?>, HashMap<String, String[]>> getConditionsOr() {
		return conditionsOr;
	}

	// Doubles the single quotes so a value cannot close its SQL literal
	private static String escapeSql(Object value) {
		// For example l'eau becomes l''eau; a null value becomes the text null through
		// String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	// Quoted text literal of a value, or null unquoted when the value is null
	private static String literalSql(Object value) {
		// For example 5 gives '5' and null gives null, so numbers also reach the database as
		// quoted text.
		return value == null ? "null" : new StringBuilder("'").append(escapeSql(value)).append("'").toString();
	}

	// Binds the values as untyped text, letting the database convert them like literals; a null
	// value is bound as SQL NULL
	private static void bindValues(PreparedStatement stat, List<Object> values) throws SQLException {
		// Parameter indexes start at 1, so the list order must match the order of the question
		// marks in the SQL.
		for (int i=0; i<values.size(); i++) stat.setObject(i+1, values.get(i) == null ? null : String.valueOf(values.get(i)), Types.OTHER);
	}

	/**
	 * Appends one placeholder per value, joined with or, and adds each value to values in the same
	 * order; for column etat and values {a, b} it returns (etat=? or etat=?) and appends a then b.
	 * An empty array gives () and adds nothing.
	 */
	private static String placeholdersForOneColumn(String columnName, String[] conditions, List<Object> values) {
		StringBuilder result = new StringBuilder("(");
		for (int i=0; i<conditions.length; i++) {
			if (i > 0) result.append(" or ");
			result.append(columnName).append("=?");
			values.add(conditions[i]);
		}
		return result.append(")").toString();
	}

	/**
	 * Joins the per-column groups with and when andOr is 1 and with or when it is 11; any other
	 * value puts no joiner between groups. Column order follows the HashMap iteration, but each
	 * group adds its values as it is written, so values stays aligned with the placeholders. The
	 * map must hold at least one column: an empty one fails at index -1, and a null one fails on
	 * keySet.
	 */
	private static String placeholdersCondition(HashMap<String,String[]> cleValue, int andOr, List<Object> values) {
		StringBuilder result = new StringBuilder();
		Object[] keys = cleValue.keySet().toArray();
		for (int i=0; i<keys.length-1; i++) {
			if (andOr == 1) {
				result.append(placeholdersForOneColumn((String)keys[i], cleValue.get(keys[i]), values)).append(" and ");
			} else if (andOr == 11) {
				result.append(placeholdersForOneColumn((String)keys[i], cleValue.get(keys[i]), values)).append(" or ");
			}
		}
		// The last column is written outside the loop so no trailing joiner is left.
		result.append(placeholdersForOneColumn((String)keys[keys.length-1], cleValue.get(keys[keys.length-1]), values));
		return result.toString();
	}

	/**
	 * Emits one ? per FieldMapping field and adds that field's current value, null included, to
	 * values; it walks the same field list as getColumnMappingNames, so values line up with the
	 * columns colonneInsert writes.
	 */
	private static String placeholdersInsert(Object ob, List<Object> values) throws Exception {
		Field[] fieldMappings = General.getFieldWithAnnotation(ob, FieldMapping.class);
		StringBuilder result = new StringBuilder("(");
		for (int i=0; i<fieldMappings.length; i++) {
			if (i > 0) result.append(", ");
			// Lets private mapped fields be read through reflection.
			fieldMappings[i].setAccessible(true);
			result.append("?");
			values.add(fieldMappings[i].get(ob));
		}
		return result.append(")").toString();
	}

	public static int countAllFromBdd(Connection con,Class<?> mappingClass, String user, String mdp,String database) throws Exception {
		if (mappingClass.isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (mappingClass.getAnnotation(Table.class).tableName() == null || mappingClass.getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		int result = 0;
		// Records whether this method opened the connection, so finally closes only a connection
		// it created and leaves a caller's one open.
		boolean  jAiOuvert = false;
		if (con == null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		Statement stat = null;
		ResultSet res = null;
		try {
			stat = con.createStatement();
			// The table name from the annotation is put straight into the SQL text.
			String sql = new StringBuilder("select count(*) from ").append(mappingClass.getAnnotation(Table.class).tableName()).toString();
			res = stat.executeQuery(sql);
			while (res.next()) {
				result = res.getInt(1);
			}
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			// Closing the statement also closes its ResultSet under JDBC.
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}
	
	/**
	 * Fills ob from the current row of res: the i-th setter is looked up with the i-th field type
	 * and given the value of the i-th FieldMapping column, so the three lists from General must
	 * have matching order, and the setter list sets the loop length. getDeclaredMethod finds only
	 * methods declared on ob's own class, and invoke throws if the column value does not fit the
	 * setter's parameter type. The caller must already have moved res onto a row.
	 */
	public static void setInField(Object ob, ResultSet res) throws Exception {
		String[] setters = General.getSettersMethod(ob);
		Class[] list_types = General.getTypeOfFields(ob);
		Field[] fields = General.getFieldWithAnnotation(ob, FieldMapping.class);
		
		for (int i=0; i<setters.length; i++) {
			ob.getClass().getDeclaredMethod(setters[i],list_types[i]).invoke(ob,res.getObject(fields[i].getAnnotation(FieldMapping.class).columnName()));
		}
	}
	
	/**
	 * Lists the FieldMapping column names in the order General returns the fields; colonneInsert
	 * relies on this order matching placeholdersInsert and valueInsert.
	 */
	public static String[] getColumnMappingNames(Object ob) throws Exception {
		Field[] fields = General.getFieldWithAnnotation(ob, FieldMapping.class);
		String[] result = new String[fields.length];
		for (int i=0; i<fields.length; i++) result[i] = fields[i].getAnnotation(FieldMapping.class).columnName();
		return result;
	}
	
	/**
	 * Draws the next value of the class's Table sequence and formats it as prefixe followed by the
	 * value left-padded with zeros to nbNumerique digits.
	 */
	public static String getNextPrimaryKey(Connection con,Class<?> mappingClass, String user, String mdp,String database) throws Exception {
		String result = null;
		boolean jAiOuvert = false;
		if (con == null) {
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
			jAiOuvert = true;
		}
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			String sequenceName = mappingClass.getAnnotation(Table.class).sequence();
			// The sequence name goes into the SQL text as the quoted argument of nextval.
			String sql = new StringBuilder("select nextval('").append(sequenceName).append("') as next").toString();
			statement = con.createStatement();
			resultSet = statement.executeQuery(sql);
			String nextVal = null;
			while (resultSet.next()) {
				nextVal = resultSet.getString("next");
			}
			String prefixe = mappingClass.getAnnotation(Table.class).prefixe();
			int nbNumerique = mappingClass.getAnnotation(Table.class).nbNumerique();
			String zeros = "";
			// For prefixe CLI, nbNumerique 5 and next value 42, the loop runs 5 - 2 = 3 times and
			// the result is CLI00042; a value as long as nbNumerique or longer gets no zeros, so
			// the default nbNumerique of 1 does not pad.
			for (int i=0; i<nbNumerique-nextVal.length(); i++) zeros = new StringBuilder(zeros).append("0").toString();
			result = new StringBuilder(prefixe).append(zeros).append(nextVal).toString();
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			if (statement != null) statement.close();
			if (jAiOuvert) con.close();
		}
		
	}

	/**
	 * Builds the column list of an insert, for columns id and nom giving (id, nom); at least one
	 * FieldMapping field is needed, as an empty list fails at index -1.
	 */
	public static String colonneInsert(Object ob) throws Exception {
		String result = "(";
		String[] columnNames = getColumnMappingNames(ob);
		for (int i=0; i<columnNames.length-1; i++) {
			result = new StringBuilder(result).append(columnNames[i]).append(", ").toString();
		}
		result = new StringBuilder(result).append(columnNames[columnNames.length-1]).append(")").toString();
		return result;
	}
	
	/**
	 * Every value is quoted as text, and a null field is written as null, unquoted.
	 */
	public static String valueInsert(Object ob) throws Exception {
		// For fields holding 7 and null it gives ('7', null), in the order of colonneInsert's
		// columns; insert itself binds placeholders instead of using this text.
		String result = "(";
		Field[] fieldMappings = General.getFieldWithAnnotation(ob, FieldMapping.class);
		for (int i=0; i<fieldMappings.length-1; i++) {
			fieldMappings[i].setAccessible(true);
			result = new StringBuilder(result).append(literalSql(fieldMappings[i].get(ob))).append(", ").toString();
		}
		fieldMappings[fieldMappings.length-1].setAccessible(true);
		result = new StringBuilder(result).append(literalSql(fieldMappings[fieldMappings.length-1].get(ob))).append(")").toString();
		return result;
	}

	/**
	 * Returns the single PrimaryKey field; more than one throws, and a class with none throws
	 * ArrayIndexOutOfBoundsException from the [0] access.
	 */
	public static Field getPrimaryKey(Object ob) throws Exception {
		if (General.getFieldWithAnnotation(ob, PrimaryKey.class).length > 1) throw new Exception("Il ne doit pas y avoir plusieurs cle primaire dans votre projet");
		return General.getFieldWithAnnotation(ob, PrimaryKey.class)[0];
	}
	
	/**
	 * Reads every row of the class's table into new instances, one per row, in the order the
	 * database returns them.
	 */
	public static Object[] selectAllFromBdd(Connection con,Class<?> mappingClass, String user, String mdp,String database) throws Exception {
		if (mappingClass.isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (mappingClass.getAnnotation(Table.class).tableName() == null || mappingClass.getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		Object[] result = null;
		boolean  jAiOuvert = false;
		if (con == null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		Statement stat = null;
		ResultSet res = null;
		// From here con is not null, so the count call below reuses it instead of opening and
		// closing its own.
		try {
			// The array is sized from a separate count query, then grown or cut to the rows that
			// the select really returns, in case they changed in between.
			result = new Object[countAllFromBdd(con, mappingClass, user, mdp, database)];
			stat = con.createStatement();
			String sql = new StringBuilder("select * from ").append(mappingClass.getAnnotation(Table.class).tableName()).toString();
			res = stat.executeQuery(sql);
			int i = 0;
			while (res.next()) {
				// Grows the array by one when more rows arrive than were counted; the final copy
				// drops unused slots when fewer arrive.
				if (i == result.length) result = Arrays.copyOf(result, i+1);
				// newInstance needs a no-argument constructor that this code can reach.
				result[i] = mappingClass.newInstance();
				setInField(result[i], res);
				i++;
			}
			return Arrays.copyOf(result, i);
		} catch (Exception e) {
			throw e;
		} finally {
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}
	
	/**
	 * Returns the row whose idTable column equals value, bound as text, or null when none matches;
	 * if several match, the last one read wins because each row replaces result.
	 */
	public static Object findById(Connection con,Class<?> mappingClass, String value, String user, String mdp,String database) throws Exception {
		if (mappingClass.isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (mappingClass.getAnnotation(Table.class).tableName() == null || mappingClass.getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		// idTable names the key column used in the where clause, so findById cannot run without
		// it.
		if (mappingClass.getAnnotation(Table.class).idTable().length() == 0) throw new Exception("Indiquer l'id de votre table dans l'annotation Table");
		Object result = null;
		boolean  jAiOuvert = false;
		if (con == null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		PreparedStatement stat = null;
		ResultSet res = null;
		try {
			String sql = new StringBuilder("select * from ")
					.append(mappingClass.getAnnotation(Table.class).tableName())
					.append(" where ")
					.append(mappingClass.getAnnotation(Table.class).idTable())
					.append("=?")
					.toString();
			stat = con.prepareStatement(sql);
			List<Object> values = new ArrayList<Object>();
			values.add(value);
			bindValues(stat, values);
			res = stat.executeQuery();
			while (res.next()) {
				result = mappingClass.newInstance();
				setInField(result,res);
			}
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}

	/**
	 * Sets a fresh sequence key on ob's PrimaryKey field, then inserts every FieldMapping field as
	 * one row.
	 */
	public static void insert(Connection con,Object ob, String user, String mdp,String database) throws Exception {
		if (ob.getClass().isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (ob.getClass().getAnnotation(Table.class).tableName() == null || ob.getClass().getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		Field pk = getPrimaryKey(ob);
		pk.setAccessible(true);
		// The key is fetched before con is checked, so with a null con getNextPrimaryKey opens and
		// closes its own connection and a second one is opened below. The key stays set on ob even
		// if the insert then fails, and it reaches the row only if the key field also carries
		// FieldMapping.
		pk.set(ob, getNextPrimaryKey(con,ob.getClass(), user, mdp, database));
		boolean jAiOuvert = false;
		if (con==null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		PreparedStatement stat = null;
		try {
			List<Object> values = new ArrayList<Object>();
			// colonneInsert and placeholdersInsert walk the same field list, so for fields id and
			// nom the SQL is insert into T(id, nom) values (?, ?) with values in that order.
			String sql = new StringBuilder("insert into ")
					.append(ob.getClass().getAnnotation(Table.class).tableName())
					.append(colonneInsert(ob))
					.append(" values ")
					.append(placeholdersInsert(ob, values))
					.toString();
			stat = con.prepareStatement(sql);
			bindValues(stat, values);
			stat.executeUpdate();
		} catch (Exception e) {
			throw e;
		} finally {
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}
	
	/**
	 * Registers the accepted values of a column for the class; the per-class map is created on
	 * first use, and a second call for the same column replaces its values. The varargs array
	 * itself is stored, and the entry stays in the static map for every later WhereAnd query of
	 * the class.
	 */
	public static void addConditionAnd(Class<?> mappingClass,String column,String... conditions) throws Exception {
		if (getConditionsAnd().get(mappingClass) == null) getConditionsAnd().put(mappingClass, new HashMap<String, String[]>());
		getConditionsAnd().get(mappingClass).put(column, conditions);
	}
	
	/**
	 * Works like addConditionAnd but fills the map read by the WhereOr queries.
	 */
	public static void addConditionOr(Class<?> mappingClass,String column,String... conditions) throws Exception {
		if (getConditionsOr().get(mappingClass) == null) getConditionsOr().put(mappingClass, new HashMap<String, String[]>());
		getConditionsOr().get(mappingClass).put(column, conditions);
	}
	
	/**
	 * Text-literal form of placeholdersForOneColumn, with each value escaped and quoted inline:
	 * etat with {a, b} gives (etat='a' or etat='b'). An empty array fails at index -1.
	 */
	public static String conditionForOneColumn(String columnName,String[] conditions) throws Exception {
		String result = "(";
		for (int i=0; i<conditions.length-1; i++) {
			result = new StringBuilder(result).append(columnName).append("='").append(escapeSql(conditions[i])).append("' or ").toString();
		}
		result = new StringBuilder(result).append(columnName).append("='").append(escapeSql(conditions[conditions.length-1])).append("')").toString();
		return result;
	}
	
	// andOr: 1 joins the columns with "and", 11 with "or"
	public static String createCondition(HashMap<String,String[]> cleValue,int andOr) throws Exception {
		// Builds the same shape as placeholdersCondition but with quoted literals from
		// conditionForOneColumn; column order follows the HashMap iteration, and other andOr
		// values leave the groups unjoined.
		String result = "";
		Object[] keys = cleValue.keySet().toArray();
		
		for (int i=0; i<keys.length-1; i++) {
			if (andOr == 1) {
				result = new StringBuilder(result).append(conditionForOneColumn((String)keys[i], cleValue.get(keys[i]))).append(" and ").toString();
			} else if (andOr == 11) {
				result = new StringBuilder(result).append(conditionForOneColumn((String)keys[i], cleValue.get(keys[i]))).append(" or ").toString();
			}
		}
		result = new StringBuilder(result).append(conditionForOneColumn((String)keys[keys.length-1], cleValue.get(keys[keys.length-1]))).toString();
		return result;
	}
	
	/**
	 * Counts rows matching the conditionsAnd entries of the class: values of one column are joined
	 * with or and columns with and, so etat {a, b} and type {x} give (etat=? or etat=?) and
	 * (type=?), columns in HashMap order. addConditionAnd must have been called for the class
	 * first.
	 */
	public static int countAllFromBddWhereAnd(Connection con,Class<?> mappingClass, String user, String mdp,String database) throws Exception {
		if (mappingClass.isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (mappingClass.getAnnotation(Table.class).tableName() == null || mappingClass.getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		int result = 0;
		boolean  jAiOuvert = false;
		if (con == null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		PreparedStatement stat = null;
		ResultSet res = null;
		try {
			List<Object> values = new ArrayList<Object>();
			String sql = new StringBuilder("select count(*) from ")
					.append(mappingClass.getAnnotation(Table.class).tableName())
					.append(" where ")
					.append(placeholdersCondition(getConditionsAnd().get(mappingClass),1,values))
					.toString();
			stat = con.prepareStatement(sql);
			bindValues(stat, values);
			res = stat.executeQuery();
			while (res.next()) {
				result = res.getInt(1);
			}
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}
	
	/**
	 * Reads the rows matching the conditionsAnd entries into new instances, sized and trimmed like
	 * selectAllFromBdd.
	 */
	public static Object[] selectAllFromWhereAnd(Connection con,Class<?> mappingClass, String user, String mdp,String database) throws Exception {
		if (mappingClass.isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (mappingClass.getAnnotation(Table.class).tableName() == null || mappingClass.getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		Object[] result = null;
		boolean  jAiOuvert = false;
		if (con == null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		PreparedStatement stat = null;
		ResultSet res = null;
		try {
			// Uses the same count-then-fill sizing as selectAllFromBdd.
			result = new Object[countAllFromBddWhereAnd(con, mappingClass, user, mdp, database)];
			// The count built its own values list from the same map, so this fresh list is filled
			// again by placeholdersCondition below.
			List<Object> values = new ArrayList<Object>();
			String sql = new StringBuilder("select * from ")
					.append(mappingClass.getAnnotation(Table.class).tableName())
					.append(" where ")
					.append(placeholdersCondition(getConditionsAnd().get(mappingClass),1,values))
					.toString();
			// Prints the SQL with its ? placeholders, not the bound values.
			System.out.println(sql);
			stat = con.prepareStatement(sql);
			bindValues(stat, values);
			res = stat.executeQuery();
			int i = 0;
			while (res.next()) {
				if (i == result.length) result = Arrays.copyOf(result, i+1);
				result[i] = mappingClass.newInstance();
				setInField(result[i], res);
				i++;
			}
			return Arrays.copyOf(result, i);
		} catch (Exception e) {
			throw e;
		} finally {
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}
	
	/**
	 * Counts rows matching the conditionsOr entries; every value of every column is joined with
	 * or, so etat {a, b} and type {x} give (etat=? or etat=?) or (type=?). addConditionOr must
	 * have been called for the class first.
	 */
	public static int countAllFromBddWhereOr(Connection con,Class<?> mappingClass, String user, String mdp,String database) throws Exception {
		if (mappingClass.isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (mappingClass.getAnnotation(Table.class).tableName() == null || mappingClass.getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		int result = 0;
		boolean  jAiOuvert = false;
		if (con == null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		PreparedStatement stat = null;
		ResultSet res = null;
		try {
			List<Object> values = new ArrayList<Object>();
			String sql = new StringBuilder("select count(*) from ")
					.append(mappingClass.getAnnotation(Table.class).tableName())
					.append(" where ")
					.append(placeholdersCondition(getConditionsOr().get(mappingClass),11,values))
					.toString();
			stat = con.prepareStatement(sql);
			bindValues(stat, values);
			res = stat.executeQuery();
			while (res.next()) {
				result = res.getInt(1);
			}
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}
	
	/**
	 * Reads the rows matching the conditionsOr entries, sized first by countAllFromBddWhereOr on
	 * the same connection and then grown or cut to the rows read.
	 */
	public static Object[] selectAllFromWhereOr(Connection con,Class<?> mappingClass, String user, String mdp,String database) throws Exception {
		if (mappingClass.isAnnotationPresent(Table.class) == false) throw new Exception("Annotez votre class de mapping avec Table pour effectuer un count"); 
		if (mappingClass.getAnnotation(Table.class).tableName() == null || mappingClass.getAnnotation(Table.class).tableName().length() == 0) throw new Exception("Veuillez entrer un nom de table pour la class de Mapping");
		Object[] result = null;
		boolean  jAiOuvert = false;
		if (con == null) {
			jAiOuvert = true;
			con = ConnexionBdd.connexionPostgress(user, mdp, database);
		}
		PreparedStatement stat = null;
		ResultSet res = null;
		try {
			result = new Object[countAllFromBddWhereOr(con, mappingClass, user, mdp, database)];
			List<Object> values = new ArrayList<Object>();
			String sql = new StringBuilder("select * from ")
					.append(mappingClass.getAnnotation(Table.class).tableName())
					.append(" where ")
					.append(placeholdersCondition(getConditionsOr().get(mappingClass),11,values))
					.toString();
			stat = con.prepareStatement(sql);
			bindValues(stat, values);
			res = stat.executeQuery();
			int i = 0;
			while (res.next()) {
				if (i == result.length) result = Arrays.copyOf(result, i+1);
				result[i] = mappingClass.newInstance();
				setInField(result[i], res);
				i++;
			}
			// Trims slots left empty when fewer rows came back than were counted.
			return Arrays.copyOf(result, i);
		} catch (Exception e) {
			throw e;
		} finally {
			if (stat != null) stat.close();
			if (jAiOuvert) con.close();
		}
	}
}
