/*
 * Holds the outcome of one API call: the response data on success or an error text, plus the
 * client that made it.
 */
package unnamed;

public class ApiResult
{
	final SymptomApiClient owner;
	
	String data;
	String error;
	
	public ApiResult(SymptomApiClient owner)
	{
		super();
		this.owner = owner;
	}

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}
	
	public String getError()
	{
		return error;
	}
	
	public void setError(String error)
	{
		this.error = error;
	}
}
