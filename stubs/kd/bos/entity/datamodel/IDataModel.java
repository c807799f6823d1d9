// Stand-in for the platform's data model interface of a form.
package kd.bos.entity.datamodel;

public interface IDataModel {
    Object getValue(String name);
}
