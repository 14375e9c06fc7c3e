package nl.cyrofen.datamining.wizard.controller;

import java.util.Properties;

class CrmCat {

	private static Properties s_properties = new Properties();

	static {
	
		s_properties.put("name","nl.cyrofen.datamining.wizard.struts.controller.java");
		s_properties.put("id","1759");
		s_properties.put("version","0.0.65.0");
		s_properties.put("applicationname","nl.cyrofen.datamining.app");
		s_properties.put("applicationid","465");
		s_properties.put("applicationversion","8.0");
		s_properties.put("builddate","2007/12/14/12:00");
		s_properties.put("builddate2","2007-12-14T12:00:34");
		s_properties.put("copyright","Licensed Materials - Property of IBM, 5724-S67, \u00a9"
									+" Copyright IBM Corp. 1998, 2007   All Rights Reserved.,"
									+" US Government Users Restricted Rights - Use, duplication"
									+" or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
	}
	
	/**
	 * Returns the shared static instance itself, so a caller that modifies it changes what every
	 * later caller sees.
	 */
	static Properties getProperties() { return s_properties; }
}
