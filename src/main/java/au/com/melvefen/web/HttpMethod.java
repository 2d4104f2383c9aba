/*
 * Enumerates four HTTP request methods: GET, PUT, POST and DELETE.
 */
package au.com.melvefen.web;

public enum HttpMethod {
    GET, PUT, POST, DELETE
}
