/*
 * Builds the list of extra integrations the PoS can show by asking three cloud back ends in turn
 * for the requirement types held under the site's redback id. Each per-source method reads that id
 * and fetches the types through its back end's CloudBackConfig. It then fetches each type's
 * requirements and turns the type into one PosIntegrationSummary tagged OnlineOrders, Reservations
 * or Vouchers. add merges the three arrays and drops nulls, so a back end that fails or has no
 * types adds nothing. No state is kept between calls, so every call queries the back ends again.
 */
package melvefen.integration.types;

import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.omni.OmniBackRequirement;
import au.com.melvefen.xmlintegration.omni.OmniBackRequirements;
import au.com.melvefen.xmlintegration.omni.OmniBackRequirementsType;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.cloudback.CloudIntegrationUtil;
import melvefen.integration.diamondback.DiamondBackIntegrator;
import melvefen.integration.humpy.HumpBackIntegration;

/**
 * This class obtains the extra Pos Integrations available for the PoS.
 *
 */
public class PosIntegrationSummaryFactory {

    /**
     * Return all extra Integrations currently available for the PoS.
     */
    public List<PosIntegrationSummary> getPosIntegrations() {
        // The order of these calls fixes the order of the result: all online-order summaries
        // first, then reservations, then vouchers.
        List<PosIntegrationSummary> summaries = new ArrayList<PosIntegrationSummary>();
        add(summaries, getHumpBackConfig());
        add(summaries, getReservationsConfig());
        add(summaries, getVouchersConfig());

        return summaries;
    }

    private PosIntegrationSummary[] getReservationsConfig() {
        // A redback id of zero or below means no back end is queried, and an empty array is
        // returned.
        final long redbackId = SystemCurrentInfo.getInstance().getRedbackId();
        java.util.List<PosIntegrationSummary> summaryList = new java.util.ArrayList<PosIntegrationSummary>();
        if (redbackId > 0) {
            try {
                // Get the DiamondBack config for types of integrations.
                CloudBackConfig snakeConfig = DiamondBackIntegrator.getDiamondBackConfig();
                OmniBackRequirements reqTypes = CloudIntegrationUtil.getRequirementTypes(snakeConfig, redbackId);
                if (reqTypes != null) {
                    // There is one summary per requirement type, in the order the back end returns
                    // them. Each type needs a second request for its requirements, so N types cost
                    // N+1 back-end calls.
                    for (OmniBackRequirementsType nextType : reqTypes.getReqTypes()) {
                        OmniBackRequirements reqs = CloudIntegrationUtil.getRequirementsForType(snakeConfig, redbackId, nextType);
                        PosIntegrationSummary summary = new PosIntegrationSummary(PosIntegrationType.Reservations, nextType.getLabel(), nextType.getDescription());
                        // A type is active only while every requirement has a value, so a type
                        // with no requirements at all stays active.
                        boolean active = true;
                        StringBuilder SB = new StringBuilder();
                        for (OmniBackRequirement req : reqs.getRequirements()) {
                            // Each requirement adds its label, a space, its value, a line break
                            // and a space. For example, Key=abc and an empty Venue give "Key
                            // abc\r\n Venue \r\n ", and the empty Venue makes the summary
                            // inactive.
                            SB.append(req.getLabel()).append(" ").append(req.getValue()).append("\r\n ");
                            if (StringUtils.isEmpty(req.getValue())) {
                                active = false;
                            }
                        }
                        summary.setInfo(SB.toString());
                        summary.setActive(active);
                        summary.setData(nextType);
                        summaryList.add(summary);
                    }
                }
            } catch (Exception ex) {
                // Any failure, even one part-way through the loop, is only logged. Summaries built
                // before it are still in summaryList and are returned.
                MelveFen.LOG.info("Received reqTypes from DiamondBack:", ex);
            }
        }
        // An empty list becomes a zero-length array rather than null, so add always receives
        // something it can iterate.
        PosIntegrationSummary[] summaries = summaryList.toArray(new PosIntegrationSummary[summaryList.size()]);
        return summaries;
    }

    private PosIntegrationSummary[] getVouchersConfig() {
        final long redbackId = SystemCurrentInfo.getInstance().getRedbackId();
        java.util.List<PosIntegrationSummary> summaryList = new java.util.ArrayList<PosIntegrationSummary>();
        if (redbackId > 0) {
            try {
                // Get the Hive config for types of integrations.
                CloudBackConfig hiveConfig = CloudBackConfig.getCloudBackConfig(CloudServerType.Hive);
                // These are the same steps as the reservations method, but they run against the
                // Hive server config and tag summaries as Vouchers. A failure here is logged as a
                // warning rather than as info.
                OmniBackRequirements reqTypes = CloudIntegrationUtil.getRequirementTypes(hiveConfig, redbackId);
                if (reqTypes != null) {
                    for (OmniBackRequirementsType nextType : reqTypes.getReqTypes()) {
                        OmniBackRequirements reqs = CloudIntegrationUtil.getRequirementsForType(hiveConfig, redbackId, nextType);
                        PosIntegrationSummary summary = new PosIntegrationSummary(PosIntegrationType.Vouchers, nextType.getLabel(), nextType.getDescription());
                        boolean active = true;
                        StringBuilder SB = new StringBuilder();
                        for (OmniBackRequirement req : reqs.getRequirements()) {
                            SB.append(req.getLabel()).append(" ").append(req.getValue()).append("\r\n ");
                            if (StringUtils.isEmpty(req.getValue())) {
                                active = false;
                            }
                        }
                        summary.setInfo(SB.toString());
                        summary.setActive(active);
                        summary.setData(nextType);
                        summaryList.add(summary);
                    }
                }
            } catch (Exception ex) {
                MelveFen.LOG.warn("Didn't receive reqTypes from Hive:", ex);
            }
        }
        PosIntegrationSummary[] summaries = summaryList.toArray(new PosIntegrationSummary[summaryList.size()]);
        return summaries;
    }

    private PosIntegrationSummary[] getHumpBackConfig() {
        final long redbackId = SystemCurrentInfo.getInstance().getRedbackId();
        java.util.List<PosIntegrationSummary> summaryList = new java.util.ArrayList<PosIntegrationSummary>();
        if (redbackId > 0) {
            try {
                // Get the HumpBack config for types of integrations.
                CloudBackConfig humpyConfig = HumpBackIntegration.getHumpBackConfig();
                // These are the same steps again using the HumpBack config, and the types are
                // tagged as OnlineOrders.
                OmniBackRequirements reqTypes = CloudIntegrationUtil.getRequirementTypes(humpyConfig, redbackId);
                if (reqTypes != null) {
                    for (OmniBackRequirementsType nextType : reqTypes.getReqTypes()) {
                        OmniBackRequirements reqs = CloudIntegrationUtil.getRequirementsForType(humpyConfig, redbackId, nextType);
                        PosIntegrationSummary summary = new PosIntegrationSummary(PosIntegrationType.OnlineOrders, nextType.getLabel(), nextType.getDescription());
                        boolean active = true;
                        StringBuilder SB = new StringBuilder();
                        for (OmniBackRequirement req : reqs.getRequirements()) {
                            SB.append(req.getLabel()).append(" ").append(req.getValue()).append("\r\n ");
                            if (StringUtils.isEmpty(req.getValue())) {
                                active = false;
                            }
                        }
                        summary.setInfo(SB.toString());
                        summary.setActive(active);
                        summary.setData(nextType);
                        summaryList.add(summary);
                    }
                }
            } catch (Exception ex) {
                MelveFen.LOG.info("Received reqTypes from HumpBack:", ex);
            }
        }

        PosIntegrationSummary[] summaries = summaryList.toArray(new PosIntegrationSummary[summaryList.size()]);
        return summaries;
    }

    /**
     * Varargs lets each per-source array be passed straight in. A null array and null entries are
     * skipped, so the list only ever gains non-null summaries.
     */
    private void add(List<PosIntegrationSummary> addTo, PosIntegrationSummary... summaries) {
        if (summaries != null) {
            for (PosIntegrationSummary next : summaries) {
                if (next != null) {
                    addTo.add(next);
                }
            }
        }
    }

}
