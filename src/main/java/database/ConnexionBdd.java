package database;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a JDBC connection to the named PostgreSQL database on localhost, port 5432.
 */
public class ConnexionBdd {
	public static Connection connexionPostgress(String user, String mdp, String database) throws Exception {
		return DriverManager.getConnection(new StringBuilder("jdbc:postgresql://localhost:5432/").append(database).toString(), user, mdp);
	}
}
