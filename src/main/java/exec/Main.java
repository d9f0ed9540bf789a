/*
 * Passes the Mois class, a column name and one or more values to BddObject.addConditionAnd twice,
 * discarding both results.
 */
package exec;

import bdd.BddObject;

import mapping.Mois;

public class Main {
    
    public static void main(String[] args) throws Exception {
        
        BddObject.addConditionAnd(Mois.class, "id_mois", "1", "2");
        BddObject.addConditionAnd(Mois.class, "mois", "Janvier");
    }
}
