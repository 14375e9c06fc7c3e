/*
 * Holds one person entry of a grouping file as a target named by the first and last name joined
 * with one space, keeping the employee number as well.
 */
package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * A person: user "first name" "last name" "employee number" { rules } ...
 */
public class Epriseuser extends Target {

    private String firstname;

    private String lastname;

    private String empno;

    public Epriseuser(String p_strFirstname, String p_strLastname, String p_strEmpno) {
        // For example, "Ann" and "Admin" give the target name "Ann Admin".
        super(p_strFirstname + " " + p_strLastname);
        firstname = p_strFirstname;
        lastname = p_strLastname;
        empno = p_strEmpno;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmpno() {
        return empno;
    }
}
