/*
 * Supplies the GraphQL selection-set string a response type asks for in a query.
 */
package com.cyvavik.umovandroid.graphql.response;

public interface GraphQLFieldsInterface {

	String getGraphQLFields();

}
