package com.lorrovio.entity;

/**
 * A room of the tenant with a meter, as GetCustomerChaoyiList lists it.
 */
public class CheckInformation {
    public String StoreCode;
    public String StoreName;
    public String FloorNo;
    public String FullName;
    public String RoomCode;
    public String Source;
    public String StartDate;

    public String getStoreCode() {
        return StoreCode;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getFloorNo() {
        return FloorNo;
    }

    public String getFullName() {
        return FullName;
    }

    public String getRoomCode() {
        return RoomCode;
    }

    public String getSource() {
        return Source;
    }

    public String getStartDate() {
        return StartDate;
    }

    /** The room as the picker shows it. */
    @Override
    public String toString() {
        return StoreName + FloorNo + "栋" + FullName + "室";
    }
}
