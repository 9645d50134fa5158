/*
 * Holds ten contact strings on top of ServiceResult. Every field has a setter, but only company
 * and lastName have getters, so the other eight cannot be read back through this class.
 */
package app.billing.response;

import app.service.response.ServiceResult;

public class ContactProfile extends ServiceResult {

	/**
	 * All ten fields start null until their setters run.
	 */
	private String firstName, lastName, email, phone, mobile, fax, website, company, department, jobTitle;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompany() {
		return company;
	}

	public String getLastName() {
		return lastName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

}
