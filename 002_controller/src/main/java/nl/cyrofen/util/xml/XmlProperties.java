package nl.cyrofen.util.xml;

/**
 * Where the report schema pearlreport.xsd lies.
 */
public class XmlProperties {

	/**
	 * @return the URL of the folder holding pearlreport.xsd, ending with a slash
	 */
	public static String getPathToSchema() {
		String url = XmlProperties.class.getResource("pearlreport.xsd").toString();
		return url.substring(0, url.lastIndexOf('/') + 1);
	}
}
