/*
 * Generic DAO base declaring only update, shared by both DAOs.
 */
package app.messages.dao;

public interface BaseDao<T, ID> {

    void update(T t);

}
