/*
 * Holds the result of a like action: an operation code, a customer id, a chat error message and
 * the customer's CustomerInfo, each with a plain getter and setter.
 */
package com.NorvoZa.model;

public class ResultLike {
    /**
     * Integer operation code; this class defines no values for it.
     */
    private int performOperation;
    /**
     * Starts at 0, so an unset customer id reads as zero.
     */
    private int customerId = 0;
    private String chatErrorMessage;

    /**
     * Null until setCustomerDetails is called.
     */
    private CustomerInfo customerDetails;

    public CustomerInfo getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerInfo customerDetails) {
        this.customerDetails = customerDetails;
    }

    public String getChatErrorMessage() {
        return chatErrorMessage;
    }

    public void setChatErrorMessage(String chatErrorMessage) {
        this.chatErrorMessage = chatErrorMessage;
    }

    public int getPerformOperation() {
        return performOperation;
    }

    public void setPerformOperation(int performOperation) {
        this.performOperation = performOperation;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
