/*
 * Regulation handler that sets the inherited pearl, document and wizard codes to 1, 3 and 4 and
 * produces RegulationPearlObject instances instead of plain ones.
 */
package nl.cyrofen.datamining.wizard.controller;

import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.regulations.RegulationPearlObject;

public class RegulationHandler extends AbstractHandler
{
    public RegulationHandler()
    {
        pearl = 1;
        document = 3;
        wizard = 4;
    }

    protected PearlObject createPearlObject()
    {
        return RegulationPearlObject.createPearlObject();
    }
}
