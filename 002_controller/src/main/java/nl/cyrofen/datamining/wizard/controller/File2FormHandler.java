/*
 * Handler that sets the inherited pearl, document and wizard codes to 0, 2 and 4 and produces
 * plain PearlObject instances.
 */
package nl.cyrofen.datamining.wizard.controller;

import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;

public class File2FormHandler extends AbstractHandler 
{
    public File2FormHandler()
    {
        pearl = 0;
        document = 2;
        wizard = 4;
    }

    protected PearlObject createPearlObject()
    {
        return PearlObject.createPearlObject();
    }
}
