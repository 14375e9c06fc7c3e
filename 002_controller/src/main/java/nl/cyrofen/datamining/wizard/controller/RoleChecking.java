/*
 * Access control that decides whether a set of roles may use an action or a URL, by searching
 * Mapping entries read from an XML file. setConfName must succeed before any check: it parses the
 * file with Digester and sets root, whose mapping list is what checks search. A check builds a
 * probe Mapping from the action, the URL and the comma-joined roles. It succeeds when a configured
 * entry equals the probe, after a gate that holds back URLs containing "investigate".
 */
package nl.cyrofen.datamining.wizard.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

public class RoleChecking implements AccessControl {

	Log log = LogFactory.getLog(RoleChecking.class);

	private String confName;

	/**
	 * Object returned by the Digester parse; its mappings, not this instance's, are the ones
	 * checked.
	 */
	private RoleChecking root;

	/**
	 * Filled by Digester through addMapping, one Mapping per resource element, with the Mapping's
	 * properties set from that element's attributes.
	 */
	private List mappings = new ArrayList();

	public RoleChecking() {
		super();

	}

	public RoleChecking(String confName) throws SAXException, IOException {

		super();
		this.setConfName(confName);

	}

	public void addMapping(Mapping m) {

		mappings.add(m);

	}

	public List getMappings() {

		return mappings;

	}

	public RoleChecking getRoot() {

		return root;

	}

	/**
	 * Stores the name, then parses that file; failures surface as SAXException or IOException.
	 * Each role-checking/mapping element creates a new RoleChecking, and each resource element
	 * inside it becomes a Mapping added to that RoleChecking.
	 */
	public void setConfName(String confName) throws SAXException, IOException {

		this.confName = confName;

		Digester digester = new Digester();
		digester.setValidating(false);

		digester.addObjectCreate("role-checking/mapping", RoleChecking.class);
		
		digester.addObjectCreate("role-checking/mapping/resource", Mapping.class);
		digester.addSetNext("role-checking/mapping/resource",
								    "addMapping");
		digester.addSetProperties("role-checking/mapping/resource");

		// confName is a file path, not a URL
		root = (RoleChecking) digester.parse(new java.io.File(confName));

	}

	public String getConfName() {

		return confName;

	}

	public boolean check(String action, String url, Collection roles) {

		// Joins the roles with commas in iteration order: ["admin", "user"] becomes "admin,user",
		// and a null collection gives "".
		StringBuffer buf = new StringBuffer();
		if (roles != null) {
			Iterator it = roles.iterator();
			while (it.hasNext()) {
				buf.append((String) it.next());
				if (it.hasNext())
					buf.append(",");
			}
		}
		return check(action, url, buf.toString());
	}

	private boolean check(String action, String url, String roles) {

		if (!checkInvestigate(url))
			return false;

		// The probe's last constructor argument is null; whether a configured entry matches is
		// decided by Mapping.equals.
		Mapping m = new Mapping(action, url, roles, null);

		if (log.isDebugEnabled()) {
			log.debug("Checking " + m);
		}

		boolean b = false;
		Mapping tmp;
		// Reads root, so a check made before setConfName has parsed a file throws
		// NullPointerException.
		for (Iterator itMapping = root.mappings.iterator(); itMapping.hasNext();) {

			tmp = (Mapping) itMapping.next();
			if (tmp.equals(m)) {

				b = true;
				break;

			}

		}

		if (log.isDebugEnabled()) {
			log.debug("Returning " + b);
		}

		return b;

	}

	public boolean checkAction(String action, Collection roles) {

		// A null URL means the investigate gate never blocks an action check.
		return check(action, null, roles);

	}

	public boolean checkUrl(String url, Collection roles) {

		return check(null, url, roles);

	}

	/**
	 * URLs containing "investigate" are only allowed once the system property
	 * nl.cyrofen.gensub.initialized is true.
	 */
	private boolean checkInvestigate(String url) {

		boolean forbidden = url != null && url.indexOf("investigate") != -1;

		// Boolean.valueOf returns false for a missing property, so such URLs stay denied until the
		// property is set to true.
		if (forbidden)
			return Boolean.valueOf(System.getProperty("nl.cyrofen.gensub.initialized")).booleanValue();

		else
			return true;
	}

}
