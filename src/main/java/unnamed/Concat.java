/*
 * from is another name for the inherited StringConcat.clause builder.
 */
package unnamed;

public class Concat extends StringConcat {

    public static StringBuilder from(String start) {
        return clause(start);
    }
}
