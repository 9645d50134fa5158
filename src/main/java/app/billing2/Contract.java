/*
 * Holds a contract's name and id as public strings with accessors, plus a renewable flag that can
 * be set but not read back.
 */
package app.billing2;

public  class  Contract {

    /**
     * Both strings have no initializer, so they are null until set.
     */
    public String contractName ;
    public String contractId;
    /**
     * Defaults to false and has no getter, so it can only be read from within the package.
     */
    boolean renewable;

    public String getContractName() {
        return contractName;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }
    public void setRenewable(boolean renewable) {
        this.renewable = renewable;
    }


    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}
