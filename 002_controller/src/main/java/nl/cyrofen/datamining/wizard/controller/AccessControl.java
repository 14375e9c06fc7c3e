package nl.cyrofen.datamining.wizard.controller;

import java.util.Collection;

/**
 * Interface of Access Control Data cartridge
 *
 */
public interface AccessControl { 
	
/**
 * Checks url for access rights 
 * @param url
 * @param roles
 */
public boolean checkUrl (String url, Collection roles);
/**
 * Checks actions for needed role
 * @param action
 * @param roles
 */
public boolean checkAction (String action, Collection roles);

}
