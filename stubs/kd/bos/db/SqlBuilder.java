// Stand-in for the platform's SqlBuilder: collects the SQL appended to it.
package kd.bos.db;

public class SqlBuilder {
    private final StringBuilder sql = new StringBuilder();

    public SqlBuilder append(String part) {
        sql.append(part);
        return this;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
