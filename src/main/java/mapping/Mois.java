/*
 * Maps the mois table to a class whose annotated fields name their columns, with id_mois marked as
 * primary key and table, prefix, sequence and digit-count settings on the class.
 */
package mapping;

import annotation.FieldMapping;
import annotation.PrimaryKey;
import annotation.Table;

@Table(
    tableName = "mois", 
    idTable = "id_mois" ,
    prefixe = "MOIS",
    sequence = "id_mois",
    nbNumerique = 6
)   
public class Mois {

    @FieldMapping(columnName = "id_mois" )
    @PrimaryKey 
    String id_mois ;

    @FieldMapping(columnName = "mois" )
    String nom_mois ;

    
    //getters and setters
    public String getId_mois() { return id_mois; }

    public void setId_mois(String id_mois) throws Exception{ this.id_mois = id_mois; }


    public String getNom_mois() { return nom_mois; }

    public void setNom_mois(String nom_mois) throws Exception {
        // Null or empty names throw, leaving the previous value unchanged.
        if (nom_mois == null || nom_mois.length() == 0) throw new Exception("Veuillez entrer un nom de mois");
        this.nom_mois = nom_mois ;
    }
    
}
