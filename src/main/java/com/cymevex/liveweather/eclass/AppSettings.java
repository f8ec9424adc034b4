/*
 * An empty class; it declares no fields, constructors or methods.
 */
package com.cymevex.liveweather.eclass;

public class AppSettings {
}
