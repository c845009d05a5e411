/*
 * Gson bean for a JSON tracking response: a list of tracking events, a response-info block with
 * shipment details, an extra header and a return value. Gson fills the private fields by name
 * through reflection, so the getters and setters serve other code. Each field name, capitals and
 * underscores included, must match its JSON key exactly.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.List;

public class MTLogisticDataInfo implements Serializable {

    /**
     * Events in the JSON's order; MTLogisticInfo reverses this list in place before reading it,
     * and it stays null when the key is absent.
     */
    private List<TrackingEventListBean> trackingEventList;
    /**
     * Mapped from the "Response_Info" key; renaming the field to Java style would stop Gson from
     * filling it.
     */
    private ResponseInfoBean Response_Info;
    private String Extra_Header;
    private String ReturnValue;

    public String getReturnValue() {
        return ReturnValue;
    }

    public void setReturnValue(String ReturnValue) {
        this.ReturnValue = ReturnValue;
    }

    public ResponseInfoBean getResponse_Info() {
        return Response_Info;
    }

    public void setResponse_Info(ResponseInfoBean Response_Info) {
        this.Response_Info = Response_Info;
    }

    public String getExtra_Header() {
        return Extra_Header;
    }

    public void setExtra_Header(String Extra_Header) {
        this.Extra_Header = Extra_Header;
    }

    public List<TrackingEventListBean> getTrackingEventList() {
        return trackingEventList;
    }

    public void setTrackingEventList(List<TrackingEventListBean> trackingEventList) {
        this.trackingEventList = trackingEventList;
    }

    /**
     * One tracking event: when, where and what happened, all as text.
     */
    public static class TrackingEventListBean {

        private String date;
        /**
         * MTLogisticInfo trims this and shows only the details when it is blank; a missing place
         * key leaves it null.
         */
        private String place;
        private String details;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }

    /**
     * Shipment summary from the response; Number, Destination and From start with capitals to
     * match their JSON keys, and totalWeigt must keep its exact spelling for the same reason.
     */
    public static class ResponseInfoBean {
        private String trackingNbr;
        private String Number;
        private String referNbr;
        private String irid;
        private String status;
        private String pickupDate;
        private String Destination;
        private String totalPieces;
        private String From;
        private String deliveryDate;
        private String totalWeigt;
        private String signature;

        public String getTrackingNbr() {
            return trackingNbr;
        }

        public void setTrackingNbr(String trackingNbr) {
            this.trackingNbr = trackingNbr;
        }

        public String getNumber() {
            return Number;
        }

        /**
         * The parameter is lower-case while the field is Number, so the plain assignment needs no
         * this.
         */
        public void setNumber(String number) {
            Number = number;
        }

        public String getPickupDate() {
            return pickupDate;
        }

        public void setPickupDate(String pickupDate) {
            this.pickupDate = pickupDate;
        }

        public String getFrom() {
            return From;
        }

        public void setFrom(String From) {
            this.From = From;
        }

        public String getDestination() {
            return Destination;
        }

        public void setDestination(String Destination) {
            this.Destination = Destination;
        }

        public String getReferNbr() {
            return referNbr;
        }

        public void setReferNbr(String referNbr) {
            this.referNbr = referNbr;
        }

        public String getIrid() {
            return irid;
        }

        public void setIrid(String irid) {
            this.irid = irid;
        }

        public String getTotalPieces() {
            return totalPieces;
        }

        public void setTotalPieces(String totalPieces) {
            this.totalPieces = totalPieces;
        }

        public String getTotalWeigt() {
            return totalWeigt;
        }

        public void setTotalWeigt(String totalWeigt) {
            this.totalWeigt = totalWeigt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
