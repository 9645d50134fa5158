/*
 * Login details carried as a ServiceResult, in two separate sets of properties. One set is
 * accessToken, apiKey, username and rememberMe; the other is token, secret and enabled. The sets
 * share nothing, so setToken leaves accessToken unchanged, and the reverse.
 */
package app.models;

import app.service.response.ServiceResult;

public class Credentials extends ServiceResult
{
	/**
	 * No initializer, so this, apiKey and username read null until set. By contrast, token and
	 * secret start as "".
	 */
	private String	accessToken;
	private String	apiKey;
	private String	username;
	private boolean	rememberMe	= false;

	public String getUsername()
	{
		return username;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public String getApiKey()
	{
		return apiKey;
	}

	public boolean isRememberMe()
	{
		return rememberMe;
	}

	public void setRememberMe(boolean remember)
	{
		rememberMe = remember;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public void setApiKey(String apiKey)
	{
		this.apiKey = apiKey;
	}

    // ---- properties as the parsers and screens name them ----
    private String token = "";
    private String secret = "";
    /**
     * Starts false, as rememberMe does, and the two flags are stored independently.
     */
    private boolean enabled;
    public void setToken(String token) {
        this.token = token;
    }
    public void setSecret(String secret) {
        this.secret = secret;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public String getSecret() {
        return secret;
    }
    public String getToken() {
        return token;
    }
}
